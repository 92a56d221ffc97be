// Bukkit API stand-in: reads plugin.yml and config.yml from the class path.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private final Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;

	public String getName() { return (String) description.get("name"); }

	public PluginCommand getCommand(String name) {
		Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) description.get("commands")).get(name);
		if (declared != null && !commands.containsKey(name))
			commands.put(name, (PluginCommand) new PluginCommand(name, this).setUsage((String) declared.get("usage")));
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			try {
				// Jar defaults share the map the file then overwrites; Bukkit keeps them as
				// separate defaults.
				config.load(new InputStreamReader(getClass().getResourceAsStream("/config.yml")));
				config.load(new File(getDataFolder(), "config.yml").getPath());
			} catch (Exception e) {
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		try {
			getDataFolder().mkdirs();
			Files.copy(getClass().getResourceAsStream("/config.yml"), new File(getDataFolder(), "config.yml").toPath());
		} catch (IOException e) {
		}
	}

	public File getDataFolder() { return new File("plugins", getName()); }

	public Server getServer() { return Bukkit.getServer(); }

	public void onEnable() {
	}

	public void onDisable() {
	}
}
