// Stand-in for the Bukkit API: loads plug-ins and hands events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	
	/** Loads a plug-in as a server does: its plugin.yml, the class that main names, onEnable. */
	public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		this.plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}
	
	public List<JavaPlugin> getPlugins() {
		return this.plugins;
	}
	
	public void clearPlugins() {
		this.plugins.forEach(JavaPlugin::onDisable);
		this.plugins.clear();
		this.handlers.clear();
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				this.handlers.add(Map.entry(listener, method));
			}
		}
	}
	
	/**
	 * Runs handlers in registration order and rethrows a handler's exception, whereas Bukkit
	 * orders them by priority and logs such exceptions instead.
	 */
	public void callEvent(Object event) {
		for (Map.Entry<Listener, Method> handler : this.handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
