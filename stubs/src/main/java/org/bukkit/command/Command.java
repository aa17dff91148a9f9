// Stand-in for the Bukkit API: a command declared in plugin.yml.
package org.bukkit.command;

public class Command {
	
	private final String name;
	private final String usage;
	private CommandExecutor executor;
	
	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
	/** Sends the usage, <command> replaced by the label, when the executor returns false. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!this.executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(this.usage.replace("<command>", label));
		}
		
		return true;
	}
}
