// Stand-in for the Bukkit API: a plug-in, with its plugin.yml and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	
	private final File dataFolder;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;
	
	@SuppressWarnings("unchecked")
	public JavaPlugin() {
		Map<String, Object> description = new Yaml().load(this.getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		this.dataFolder = new File("plugins", (String) description.get("name"));
		((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
				.forEach((name, values) -> this.commands.put(name, new Command(name, values.get("usage"))));
	}
	
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(Bukkit.getPluginManager().getPlugins().stream().filter(type::isInstance).findFirst().orElseThrow());
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public Command getCommand(String name) {
		return this.commands.get(name);
	}
	
	/** Copies the bundled config.yml to the data folder when none is there. */
	public void saveDefaultConfig() {
		File file = new File(this.dataFolder, "config.yml");
		
		if (!file.exists()) {
			try (InputStream bundled = this.getClass().getClassLoader().getResourceAsStream("config.yml")) {
				this.dataFolder.mkdirs();
				Files.copy(bundled, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public FileConfiguration getConfig() {
		if (this.config == null) {
			this.reloadConfig();
		}
		
		return this.config;
	}
	
	/**
	 * Throws when the file is missing and sets no defaults, whereas Bukkit's reloadConfig takes
	 * defaults from the bundled config.yml, so absent keys fall back to them.
	 */
	public void reloadConfig() {
		this.config = new FileConfiguration(new File(this.dataFolder, "config.yml"));
	}
}
