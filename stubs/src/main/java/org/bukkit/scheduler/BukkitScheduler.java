// Stand-in for the Bukkit API: the scheduler, which the server's part advances tick by tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	
	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
	private long currentTick;
	
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		this.tasks.add(Map.entry(this.currentTick + delay, task));
	}
	
	/** Advances one tick and runs, on the calling thread, each task that falls due. */
	public void tick() {
		this.currentTick++;
		
		for (Map.Entry<Long, Runnable> task : new ArrayList<>(this.tasks)) {
			if (task.getKey() <= this.currentTick) {
				this.tasks.remove(task);
				task.getValue().run();
			}
		}
	}
}
