// Bukkit API stand-in.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	/**
	 * Starts empty; Bukkit's default usage is a slash plus the name.
	 */
	protected String usageMessage = "";

	protected Command(String name) { this.name = name; }

	public String getName() { return name; }

	public Command setUsage(String usage) {
		usageMessage = usage;
		return this;
	}
}
