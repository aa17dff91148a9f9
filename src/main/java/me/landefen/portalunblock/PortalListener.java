package me.landefen.portalunblock;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PortalListener implements Listener {
	
	private ConfigManager configManager;
	
	public PortalListener(ConfigManager configManager) {
		this.configManager = configManager;
	}

	@EventHandler 
	public void onPortalTeleport(PlayerPortalEvent event) {
		// Only teleports that go ahead are checked.
		if (!event.isCancelled()) {
			/* The portal is checked in a task run later, after the event has finished,
			 * at the player's new location.
			 */
			new BukkitRunnable() {
				// Runs on the main thread one tick later, when the player is standing at the
				// destination portal.
				public void run() {
					Location playerLocation = event.getPlayer().getLocation();
					
					// This must be checked before CheckPortal is created, because CheckPortal
					// casts the block data to Orientable.
					if (playerLocation.getBlock().getType() != Material.NETHER_PORTAL) {
						//the player is no longer standing in a portal
						System.out.println(configManager.getPrefix() + " Couldn't check the portal at: "
								+ playerLocation.getBlock().getX() + " " + playerLocation.getBlock().getY()
								+ " " + playerLocation.getBlock().getZ() 
								+ " in world: " + playerLocation.getWorld().getName() + " triggered by: "
								+ event.getPlayer().getDisplayName() + ". The portal couldn't be found.");
						return;
					}
				
					CheckPortal checkPortal = new CheckPortal(playerLocation, 
							event.getPlayer(), PortalListener.this.configManager);
					checkPortal.check();
				}
			}.runTaskLater(PortalUnblock.getPlugin(PortalUnblock.class), 1);//task runs 1 tick later
		}
	}
}
