// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import org.bukkit.Axis;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;

public class Block {
	
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private Axis axis = Axis.X;
	
	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Material getType() {
		return this.type;
	}
	
	public void setType(Material type) {
		this.type = type;
	}
	
	public void setAxis(Axis axis) {
		this.axis = axis;
	}
	
	public BlockData getBlockData() {
		return this.type == Material.NETHER_PORTAL ? (Orientable) () -> this.axis : new BlockData() {};
	}
	
	public boolean isPassable() {
		return this.type == Material.AIR || this.type == Material.NETHER_PORTAL;
	}
	
	/**
	 * Only turns the block to air and returns true, whereas Bukkit's breakNaturally also drops the
	 * block's items.
	 */
	public boolean breakNaturally() {
		this.type = Material.AIR;
		return true;
	}
	
	public World getWorld() {
		return this.world;
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public int getZ() {
		return this.z;
	}
}
