// Stand-in for the old metrics client, whose service is gone: it sends nothing.
package com.Evvoria.DailyDiamond.Metrics;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() { return false; }
}
