/*
 * Checks the nether portal block a player stands in and breaks that block when both sides of the
 * portal are blocked. check() measures the portal width by walking along the portal's axis in both
 * directions from the player's block. It then finds the bottom portal row and records the three
 * lowest rows of blocks on each side of the portal into two grids. checkPassable() looks for a
 * two-high gap in either grid; if there is none, the block is broken and notifications go out
 * according to ConfigManager. The changeLoc helpers change the Location passed to them in place.
 */
package me.landefen.portalunblock;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Orientable;
import org.bukkit.entity.Player;

public class CheckPortal {
	
	private Location playerLocation;
	private Block block;
    private Orientable orientable;
	private Player player;
	private ConfigManager configManager;
	
	/**
	 * The player's block must be a nether portal, whose block data is Orientable; any other block
	 * makes the cast throw.
	 */
	public CheckPortal(Location playerLocation, Player player, ConfigManager configManager) {
		this.playerLocation = playerLocation.clone();
		this.block = this.playerLocation.getBlock();
		this.orientable = (Orientable) this.block.getBlockData();
		this.player = player;
		this.configManager = configManager;
	}
	
	public void check() {
		/*
		 * Tries to figure out the size of the portal. Will iterate 21 times (the max size) before 
		 * assuming that the portal is larger than the max size, and stops.
		 * 
		 */
		Location loopedLocation = this.playerLocation.clone();
		Location previousLocation = this.playerLocation.clone();
		int width = 0;
		
		while (loopedLocation.getBlock().getType() == Material.NETHER_PORTAL) {
			//we increase loopedLocation then back by one because we don't know its size, and keeping
			//this.playerLocation the same is necessary for the next steps.
			this.changeLocByOneXZ(loopedLocation, this.orientable.getAxis(), true);
			width++;
			
			// The check runs after each step, so the walk aborts once 22 portal blocks, the
			// player's own included, have been counted.
			if (width > 21) {
				System.out.println(this.configManager.getPrefix() + " Couldn't check the portal at: "
						+ this.block.getX() + " " + this.block.getY() + " " + this.block.getZ()
						+ " in world: " + this.playerLocation.getWorld().getName() + " triggered by: "
								+ this.player.getDisplayName() + ". The portal is too large.");
				
				return;
			}
		}
		
		// The loop stops one past the last portal block, so this steps back and uncounts it.
		// Example: portal at x 0..2 with the player at 0 reaches x 3 with width 3. This step gives
		// x 2 and width 2, and the second walk then adds x 0 for a total of 3.
		this.changeLocByOneXZ(loopedLocation, this.orientable.getAxis(), false);
		width--;
		
		// Descends the positive edge column until it reaches the first non-portal block below the
		// portal.
		while (loopedLocation.getBlock().getType() == Material.NETHER_PORTAL) {
			this.changeLocByOneY(loopedLocation, false);
		}
		
		// Climbs back onto the bottom portal row and then two more, so loopedLocation is on the
		// top of the three sampled rows.
		this.changeLocByOneY(loopedLocation, true);
		
		for (int i = 0; i < 2; i++) {
			this.changeLocByOneY(loopedLocation, true);
		}
		
		//goes down the other side of the portal from the player's location, adding to width
		Location loopedLocation2 = previousLocation.clone();

		while (loopedLocation2.getBlock().getType() == Material.NETHER_PORTAL) {
			this.changeLocByOneXZ(loopedLocation2, this.orientable.getAxis(), false);
			width++;
			
			if (width> 21) {
				//This should never happen.
				System.out.println(this.configManager.getPrefix() + " Couldn't check the portal at: "
						+ this.block.getX() + " " + this.block.getY() + " " + this.block.getZ()
						+ " in world: " + this.playerLocation.getWorld().getName() + " triggered by: "
								+ this.player.getDisplayName() + ". The portal is too large.");
				
				return;
			}
		}
		
		loopedLocation2 = loopedLocation.clone();
		
		//[Y][X]
		boolean[][] passableSideOne = new boolean[3][width];
		boolean[][] passableSideTwo = new boolean[3][width];
		
		// This is the horizontal axis perpendicular to the portal plane; one step either way along
		// it reaches the blocks in front of and behind the portal.
		Axis axis = this.orientable.getAxis() == Axis.Z ? Axis.X : Axis.Z;
		previousLocation = loopedLocation.clone();
		
		this.changeLocByOneXZ(loopedLocation, axis, true);
		this.changeLocByOneXZ(loopedLocation2, axis, false);
		
		// Row 2 is the highest sampled row and row 0 is the bottom portal row; column j counts
		// from the positive edge toward the negative one.
		for (int i = 2; i >= 0; i--) {
			for (int j = 0; j < width; j++) {
				passableSideOne[i][j] = loopedLocation.getBlock().isPassable();
				this.changeLocByOneXZ(loopedLocation, this.orientable.getAxis(), false);
				
				passableSideTwo[i][j] = loopedLocation2.getBlock().isPassable();
				this.changeLocByOneXZ(loopedLocation2, this.orientable.getAxis(), false);
			}
			
			// previousLocation stays on the positive edge column and moves down one row, so each
			// row restarts from that edge.
			this.changeLocByOneY(previousLocation, false);
			loopedLocation = previousLocation.clone();
			loopedLocation2 = previousLocation.clone();
			
			this.changeLocByOneXZ(loopedLocation, axis, true);
			this.changeLocByOneXZ(loopedLocation2, axis, false);
		}
		
		boolean passable = checkPassable(passableSideOne) || checkPassable(passableSideTwo);
		
		if (!passable) {
			// Only the block the player stood in is broken.
			this.block.breakNaturally();
			
			if (this.configManager.isConsoleNotifyEnabled()) {
				System.out.println(this.configManager.getFormattedNotifyMessage(
						this.player, this.block, false));
			}
			
			if (this.configManager.isPlayerNotifyEnabled()) {
				Player[] onlinePlayers = Bukkit.getOnlinePlayers().toArray(new Player[]{});
				
				for (Player player : onlinePlayers) {
					if (player.hasPermission("portalunblock.notify")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								this.configManager.getFormattedNotifyMessage(this.player, this.block, true)));
					}
				}
			}
		}
	}
	
	private void changeLocByOneXZ(Location location, Axis axis, boolean increment) {
		int operator; 
		
		if (increment) {
			operator = 1;
		} else {
			operator = -1;
		}
		
		if (axis == Axis.Z) {
			location.setZ(location.getZ() + operator);
		} else {
			location.setX(location.getX() + operator);
		}
	}
	
	private void changeLocByOneY(Location location, boolean increment) {
		int operator;
		
		if (increment) {
			operator = 1;
		} else {
			operator = -1;
		}
		
		location.setY(location.getY() + operator);
	}
	
	/**
	 * 
	 * @param passable A 2d array that holds the passability's of each block on the side of the portal
	 * @return True if passable frame, false otherwise
	 */
	private boolean checkPassable(boolean[][] passable) {
		// Pairs rows 2 and 1, then rows 1 and 0, in each column; a pair that is both passable is a
		// two-block-high opening.
		for (int i = 2; i > 0; i--) {
			for (int j = 0; j < passable[0].length; j++) {
				if (passable[i][j] && passable[i - 1][j]) {
					return true;
				}
			}
		}
		
		return false;
	}

}
