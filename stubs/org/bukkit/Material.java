// Bukkit API stand-in.
package org.bukkit;

public enum Material {
	APPLE, CAKE, DIAMOND, GOLD_INGOT, GOLDEN_APPLE
}
