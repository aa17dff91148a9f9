/*
 * Holds the plugin's notification settings and builds the block-break notification text from them.
 * loadConfig() copies config values into fields and replaces any colour that is not a single '&'
 * code with a default; reloadConfig() rereads the file first. getFormattedNotifyMessage() fills
 * the %prefix%, %coords%, %world% and %player% placeholders in the configured format, either with
 * colour codes for players or with all codes stripped for the console.
 */
package me.landefen.portalunblock;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ConfigManager {
	
	private PortalUnblock portalUnblock;
	private String notifyFormat;
	private boolean consoleNotifyEnabled;
	private boolean playerNotifyEnabled;
	private String notifyColour1;
	private String notifyColour2;
	private String prefix = "[PortalUnblock]";
	private boolean customColour;
	
	public ConfigManager(PortalUnblock portalUnblock) {
		this.portalUnblock = portalUnblock;
	}
	
	private String getNotifyFormat() {
		return this.notifyFormat;
	}
	
	public boolean isConsoleNotifyEnabled() {
		return this.consoleNotifyEnabled;
	}
	
	public boolean isPlayerNotifyEnabled() {
		return this.playerNotifyEnabled;
	}
	
	public String getNotifyColour1() {
		return this.notifyColour1;
	}
	
	public String getNotifyColour2() {
		return this.notifyColour2;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
	
	public boolean getCustomColour() {
		return this.customColour;
	}
	
	private void setNotifyFormat(String notifyFormat) {
		this.notifyFormat = notifyFormat;
	}
	
	private void setConsoleNotify(boolean enabled) {
		this.consoleNotifyEnabled = enabled;
	}
	
	private void setPlayerNotify(boolean enabled) {
		this.playerNotifyEnabled = enabled;
	}
	
	private void setNotifyColour1(String colour) {
		// matches() tests the whole string: only '&' plus one lowercase hex digit such as "&6" is
		// kept, while "&G", "6" or "&6&l" fall back to "&c".
		if (!colour.matches("&[0-9a-f]")) {
			this.notifyColour1 = "&c";
		} else {
			this.notifyColour1 = colour;
		}
	}
	
	private void setNotifyColour2(String colour) {
		if (!colour.matches("&[0-9a-f]")) {
			this.notifyColour2 = "&f";
		} else {
			this.notifyColour2 = colour;
		}
	}
	
	private void setCustomColour(boolean enabled) {
		this.customColour = enabled;
	}
	
	/**
	 * The plugin rereads the file first; calling loadConfig() alone would copy the old cached
	 * values again.
	 */
	public void reloadConfig() {
		this.portalUnblock.reloadConfig();
		this.loadConfig();
	}
	
	public void loadConfig() {
		this.setNotifyFormat(this.getString("notify-format"));
		this.setConsoleNotify(this.getBoolean("console-notify"));
		this.setPlayerNotify(this.getBoolean("player-notify"));
		this.setNotifyColour1(this.getString("notify-colour-1"));
		this.setNotifyColour2(this.getString("notify-colour-2"));
		this.setCustomColour(this.getBoolean("custom-colour"));
	}
	
	public String getFormattedNotifyMessage(Player player, Block block, boolean colours) {
		String formattedNotifyMessage = this.getNotifyFormat();
		
		// With custom colour on, only the format's own '&' codes colour the text. Otherwise each
		// placeholder value is wrapped in colour 1 and the text returns to colour 2 after it.
		if (colours) {
			if (this.getCustomColour()) {
				return formattedNotifyMessage
						.replaceAll("%prefix%", this.prefix)
						.replaceAll("%coords%", block.getX() + " " + block.getY() + " " + block.getZ())
						.replaceAll("%world%", block.getWorld().getName())
						.replaceAll("%player%", player.getDisplayName());
			} else {
				// Example with "&c" and "&f": "%player% broke" becomes "&f&c<name>&f broke", and
				// the caller translates the '&' codes.
				return this.getNotifyColour2() + formattedNotifyMessage
						.replaceAll("%prefix%", this.getNotifyColour1() + this.prefix + this.getNotifyColour2())
						.replaceAll("%coords%", this.getNotifyColour1() + block.getX() + " " + block.getY() + " " + block.getZ() + this.getNotifyColour2())
						.replaceAll("%world%", this.getNotifyColour1() + block.getWorld().getName() + this.getNotifyColour2())
						.replaceAll("%player%", this.getNotifyColour1() + player.getDisplayName() + this.getNotifyColour2());
			}
		} else {
			// Console text gets the same substitutions, then every '&' code is removed.
			return stripColour(formattedNotifyMessage
					.replaceAll("%prefix%", this.prefix)
					.replaceAll("%coords%", block.getX() + " " + block.getY() + " " + block.getZ())
					.replaceAll("%world%", block.getWorld().getName())
					.replaceAll("%player%", player.getDisplayName()));
		}
	}
	
	private String getString(String path) {
		return this.portalUnblock.getConfig().getString(path);
	}
	
	private boolean getBoolean(String path) {
		return this.portalUnblock.getConfig().getBoolean(path);
	}
	
	/**
	 * 
	 * @param str
	 * @return str without colours
	 */
	private String stripColour(String str) {
		String regex = "&[0-9a-fk-or]";//k-o and r, plus all numbers and a-f
				
		return str.replaceAll(regex, "");
	}
}
