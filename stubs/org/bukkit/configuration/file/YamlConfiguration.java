// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		// Every failure is dropped silently; Bukkit logs read and syntax errors.
		try {
			config.load(file.getPath());
		} catch (Exception e) {
		}
		return config;
	}
}
