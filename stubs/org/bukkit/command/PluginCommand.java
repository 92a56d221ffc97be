// Bukkit API stand-in.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		executor = (CommandExecutor) owner;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	/**
	 * Skips Bukkit's permission and enabled checks, and sends the usage even when empty.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success)
			sender.sendMessage(usageMessage.replace("<command>", label));
		return success;
	}
}
