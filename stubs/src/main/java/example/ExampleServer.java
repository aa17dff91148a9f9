// The example, playing the server's part for the stand-in Bukkit API: loads target/PortalUnblock.jar,
// sends players through a blocked and an open portal, and runs /portalunblockreload.
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPortalEvent;

public final class ExampleServer {
	
	public static void main(String[] args) throws Exception {
		URL jar = new File("target/PortalUnblock.jar").toURI().toURL();
		Bukkit.getPluginManager().loadPlugin(new URLClassLoader(new URL[] {jar}, ExampleServer.class.getClassLoader()));
		
		World world = new World("world");
		Location blocked = buildPortal(world, 0, Axis.X, 2);
		Location open = buildPortal(world, 10, Axis.Z, 2);
		portalBlock(world, 10, Axis.Z, 1, 0, 1).setType(Material.AIR);
		portalBlock(world, 10, Axis.Z, 1, 1, 1).setType(Material.AIR);
		
		Player ana = new Player("Ana", "portalunblock.notify", "portalunblock.reload");
		Player ben = new Player("Ben");
		Bukkit.getOnlinePlayers().addAll(List.of(ana, ben));
		
		System.out.println("> Ben goes through the blocked portal");
		sendThrough(new PlayerPortalEvent(ben), blocked);
		System.out.println("Blocked portal block stands: " + (blocked.getBlock().getType() == Material.NETHER_PORTAL));
		System.out.println("> Ana goes through the open portal");
		sendThrough(new PlayerPortalEvent(ana), open);
		System.out.println("Open portal block stands: " + (open.getBlock().getType() == Material.NETHER_PORTAL));
		
		System.out.println("> /portalunblockreload from the console, Ana and Ben");
		
		for (CommandSender sender : List.of(Bukkit.getConsoleSender(), ana, ben)) {
			Bukkit.dispatchCommand(sender, "portalunblockreload");
		}
	}
	
	/** Calls the event, puts the player at the destination unless it was cancelled, then ticks once. */
	public static void sendThrough(PlayerPortalEvent event, Location destination) {
		Bukkit.getPluginManager().callEvent(event);
		
		if (!event.isCancelled()) {
			event.getPlayer().teleport(destination);
		}
		
		Bukkit.getScheduler().tick();
	}
	
	/** Builds a portal three high in obsidian, with stone on both sides; returns its first column. */
	public static Location buildPortal(World world, int x, Axis axis, int width) {
		for (int along = -1; along <= width; along++) {
			for (int row = -1; row <= 3; row++) {
				boolean inside = along >= 0 && along < width && row >= 0 && row < 3;
				Block block = portalBlock(world, x, axis, along, row, 0);
				block.setType(inside ? Material.NETHER_PORTAL : Material.OBSIDIAN);
				block.setAxis(axis);
				
				if (inside) {
					portalBlock(world, x, axis, along, row, 1).setType(Material.STONE);
					portalBlock(world, x, axis, along, row, -1).setType(Material.STONE);
				}
			}
		}
		
		return standingIn(portalBlock(world, x, axis, 0, 0, 0));
	}
	
	/** A block of the portal whose first column is at (x, 64, 0), or beside it when across is not 0. */
	public static Block portalBlock(World world, int x, Axis axis, int along, int row, int across) {
		return axis == Axis.X ? world.getBlockAt(x + along, 64 + row, across) : world.getBlockAt(x + across, 64 + row, along);
	}
	
	public static Location standingIn(Block block) {
		return new Location(block.getWorld(), block.getX() + 0.5, block.getY(), block.getZ() + 0.5);
	}
}
