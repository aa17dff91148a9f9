// Stand-in for the Bukkit API: a player on the server, printing every message sent to it.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	
	private final String name;
	private final Set<String> permissions;
	private Location location;
	
	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = Set.of(permissions);
	}
	
	public String getDisplayName() {
		return this.name;
	}
	
	/**
	 * Throws before the first teleport, whereas a Bukkit player always has a location.
	 */
	public Location getLocation() {
		return this.location.clone();
	}
	
	public void teleport(Location location) {
		this.location = location.clone();
	}
	
	@Override
	public boolean hasPermission(String permission) {
		return this.permissions.contains(permission);
	}
	
	@Override
	public void sendMessage(String message) {
		System.out.println("(to " + this.name + ") " + message);
	}
}
