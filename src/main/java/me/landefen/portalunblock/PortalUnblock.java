/*
 * This is the plugin entry point. It writes the default config if it is missing, then loads one
 * ConfigManager and shares it between the portal listener and the reload command, so a reload
 * reaches both.
 */
package me.landefen.portalunblock;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PortalUnblock extends JavaPlugin {

	public void onEnable() {
		this.saveDefaultConfig();
		
		ConfigManager configManager = new ConfigManager(this);
		configManager.loadConfig();
		
		Bukkit.getPluginManager().registerEvents(new PortalListener(configManager), this);
		
		this.getCommand("portalunblockreload").setExecutor(new ReloadCommand(configManager));
	}
	
	public void onDisable() {
		return;
	}
}
