/*
 * Handles the portalunblockreload command. A sender with portalunblock.reload triggers a config
 * reload that is logged to the console, and a player sender also gets a coloured confirmation.
 */
package me.landefen.portalunblock;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand implements CommandExecutor {
	
	private ConfigManager configManager;
	
	public ReloadCommand(ConfigManager configManager) {
		this.configManager = configManager;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender.hasPermission("portalunblock.reload")) {
			this.configManager.reloadConfig();
			System.out.println(this.configManager.getPrefix() + " Reloaded config");
			
			// Console senders only see the log line printed above.
			if (sender instanceof Player) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
						this.configManager.getNotifyColour1() + this.configManager.getPrefix()
						+ this.configManager.getNotifyColour2() + " Reloaded config"));
			}
			
			return true;
		}
		
		// Returning false makes Bukkit show the command's usage message to a sender without
		// permission.
		return false;
	}

}
