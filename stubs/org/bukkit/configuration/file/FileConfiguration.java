// Bukkit API stand-in: a load puts the file's keys over those held, as over defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {
	/**
	 * Top-level keys only; Bukkit resolves dotted paths into nested sections.
	 */
	private final Map<Object, Object> values = new LinkedHashMap<Object, Object>();

	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		try {
			Map<?, ?> loaded = new Yaml().load(reader);
			if (loaded != null)
				values.putAll(loaded);
		} catch (YAMLException | ClassCastException e) {
			throw new InvalidConfigurationException();
		}
	}

	public void load(String file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		try (Reader reader = new FileReader(file)) {
			load(reader);
		}
	}

	public void save(String file) throws IOException {
		new File(file).getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml().dump(values, writer);
		}
	}

	public FileConfigurationOptions options() { return new FileConfigurationOptions(); }

	public String getString(String path) { return Objects.toString(values.get(path), null); }

	public int getInt(String path) { return (int) getDouble(path); }

	public double getDouble(String path) { return values.get(path) instanceof Number ? ((Number) values.get(path)).doubleValue() : 0; }

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

	/**
	 * Gives the stored list itself; Bukkit builds a new list of strings.
	 */
	public List<String> getStringList(String path) { return values.get(path) instanceof List ? (List<String>) values.get(path) : new ArrayList<String>(); }
}
