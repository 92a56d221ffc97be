/*
 * Handles the reload subcommand: a sender with dd.reload gets the shared static config reloaded
 * from its file, then a green success or red failure message.
 */
package com.Evvoria.DailyDiamond.Commands;

import com.Evvoria.DailyDiamond.DailyDiamond;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

	private final DailyDiamond plugin;

	public ReloadCommand(DailyDiamond plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Any other argument list returns false, so the command's usage text is sent instead.
		if(args.length != 1 || !args[0].equalsIgnoreCase("reload")){
			return false;
		}
		if(!sender.hasPermission("dd.reload")){
			sender.sendMessage(ChatColor.RED + "You don't have permission to reload " + plugin.getName() + ".");
			return true;
		}
		try {
			DailyDiamond.config.load(DailyDiamond.confFile);
			sender.sendMessage(ChatColor.GREEN + plugin.getName() + " config reloaded.");
		}

		catch (Exception e) {
			// The failure is reported and the command still counts as handled.
			sender.sendMessage(ChatColor.RED + "Unable to read " + DailyDiamond.confFile);
		}
		return true;
	}
}
