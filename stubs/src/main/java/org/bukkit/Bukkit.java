// Stand-in for the Bukkit API: the server's state, which the server's part fills and drives.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	
	private static final PluginManager PLUGIN_MANAGER = new PluginManager();
	private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
	private static final List<Player> PLAYERS = new ArrayList<>();
	private static final CommandSender CONSOLE = new CommandSender() {
		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
		
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}
	};
	
	public static PluginManager getPluginManager() {
		return PLUGIN_MANAGER;
	}
	
	public static BukkitScheduler getScheduler() {
		return SCHEDULER;
	}
	
	public static List<Player> getOnlinePlayers() {
		return PLAYERS;
	}
	
	public static CommandSender getConsoleSender() {
		return CONSOLE;
	}
	
	/** Runs the command that the line's first word names, with the remaining words as its arguments. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		
		for (JavaPlugin plugin : PLUGIN_MANAGER.getPlugins()) {
			Command command = plugin.getCommand(words[0]);
			
			if (command != null) {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		
		return false;
	}
}
