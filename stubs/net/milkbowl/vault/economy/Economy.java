// Vault API stand-in.
package net.milkbowl.vault.economy;

/**
 * Only three of Vault's Economy methods.
 */
public interface Economy {
	boolean hasAccount(String playerName);

	EconomyResponse depositPlayer(String playerName, double amount);

	String format(double amount);
}
