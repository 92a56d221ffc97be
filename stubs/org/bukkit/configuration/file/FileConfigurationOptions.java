// Bukkit API stand-in: a save writes all keys.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	public FileConfigurationOptions copyHeader(boolean value) { return this; }

	public FileConfigurationOptions copyDefaults(boolean value) { return this; }
}
