/*
 * Bukkit plugin that puts per-player cooldowns on configured commands and pays out money and items
 * through /ddcollect. onEnable hooks the Vault economy if present, loads the config, restores
 * saved cooldown timestamps and parses the config's "commands" list into the delays map. onDisable
 * writes the timestamps back. The command-preprocess listener combines delays with the player's
 * permissions to choose a delay, then checks or records the use time in cooldowns. deliverMoney
 * and deliverItem read the static config set in setupConfig, so they depend on onEnable having run
 * first.
 */
package com.Evvoria.DailyDiamond;

import com.Evvoria.DailyDiamond.Commands.ReloadCommand;
import com.Evvoria.DailyDiamond.Metrics.Metrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class DailyDiamond extends JavaPlugin implements Listener, CommandExecutor {
	
	public final ReloadCommand rc = new ReloadCommand(this);
	public static DailyDiamond plugin;
	public static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Player name mapped to (command name mapped to the last allowed use, in epoch milliseconds);
	 * serialized as a whole to cooldowns.ser.
	 */
	HashMap<String, HashMap<String, Long>> cooldowns = new HashMap<String, HashMap<String, Long>>();
	/**
	 * Command name without the slash mapped to every delay, in seconds, configured for it.
	 */
	HashMap<String, ArrayList<Integer>> delays = new HashMap<String, ArrayList<Integer>>();
	public Economy econ;
	public static boolean hasVault;
	
	public static FileConfiguration config;


	 public void onEnable() {
		getCommand("dda").setExecutor(rc);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		log.info(getName() + " has been enabled.");

		/*** declaration of other plugins ***/
		 hasVault = true;

		// When this fails, econ is never set, so deliverMoney pays nothing.
		if (!setupEconomy()) {
			log.info("[DailyDiamond] Vault not installed, please install it for full functionality! http://dev.bukkit.org/bukkit-plugins/vault");
			hasVault = false;
		}

		setupConfig();
		this.saveDefaultConfig();

		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		}

		catch (IOException e) {
		}

		// read cooldowns from cooldowns.ser
		try {
			// On a first run, or with an unreadable file, the field's empty map is kept and every
			// cooldown starts fresh.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getDataFolder() + File.separator + "cooldowns.ser"));
			cooldowns = (HashMap<String, HashMap<String, Long>>) in.readObject();
			in.close();
		}

		catch (Exception e) {
			log.warning("[" + getName() + "] cooldowns.ser could not be read! All cooldowns are now reset.");
		}

		// read commands from config.yml
		try {
			// Each entry is a command name followed directly by its delay in seconds, for example
			// "home3600".
			List<String> strings = YamlConfiguration.loadConfiguration(new File(getDataFolder() + File.separator + "config.yml")).getStringList("commands");

			for (int j = 0; j < strings.size(); j++) {
				String str = strings.get(j);
				int index = 0;

				for (int i = 0; i < str.length(); i++) {
					try {
						// Parsing one character is the digit test: a non-digit throws, and the
						// loop moves on to the next character.
						Integer.parseInt(str.charAt(i) + "");
						index = i;
						break;
					}

					catch (Exception e) {
					}
				}

				// An index of 0 means either no digit was found or the entry starts with a digit;
				// both kinds of entry are skipped.
				if (index != 0) {
					String cmd = str.substring(0, index);

					// Repeated names add to the same list, so "home60" and "home3600" give home
					// the delays [60, 3600]. A non-numeric tail such as "home6x" throws, which
					// skips all later entries.
					if (delays.get(cmd) != null)
						delays.get(cmd).add(Integer.parseInt(str.substring(index, str.length())));

					else {
						ArrayList<Integer> nums = new ArrayList<Integer>();
						nums.add(Integer.parseInt(str.substring(index, str.length())));
						delays.put(cmd, nums);
					}
				}
			}
		}

		catch (Exception e) {
			log.warning("[" + getName() + "] Commands are invalid in config.yml! Could not load the values.");
		}
	}

	 public void onDisable() {
		// save cooldowns to cooldowns.ser
		try {
			// Saving at shutdown lets cooldowns survive a server restart.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(getDataFolder() + File.separator + "cooldowns.ser"));
			oos.writeObject(cooldowns);
			oos.close();
		}

		catch (Exception e) {
			log.warning("[" + getName() + "] cooldowns could not be saved to cooldowns.ser!");
		}

		log.info(getName() + " has been disabled.");
	}
	 
		public static File dataDir = new File("plugins/DailyDiamond");
		public static String confFile = dataDir + "/config.yml";

	/**
	 * Loads config.yml from a fixed path under the working directory, logs any failure, and saves
	 * again with copyDefaults on, so missing keys are written with their default values.
	 */
	private void setupConfig() {
		config = this.getConfig();
		if(!dataDir.isDirectory())
		{
		dataDir.mkdir();
		}
		try{
		config.load(confFile);
		}
		catch (FileNotFoundException e) {
		log.info("[DailyDiamond]: Unable to load " + confFile);
		log.info("[DailyDiamond]: DailyDiamond is creating the " + confFile);
		} catch (IOException e) {
		log.info("[DailyDiamond]: Unable to read "+ confFile);
		} catch (InvalidConfigurationException e) {
		log.info("[DailyDiamond]: "+confFile+"is invalid.");
		}
		config.options().copyHeader(true);
		config.options().copyDefaults(true);

		try {
		config.save(confFile);
		} catch (IOException e) {
		log.info("[DailyDiamond] was unable to save the config file.");
		}
		}

	/**
	 * Returns true only when the Vault plugin is loaded and a registered Economy provider yields a
	 * non-null econ.
	 */
	private boolean setupEconomy()
    {
		if (getServer().getPluginManager().getPlugin("Vault") == null) 
		{
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp == null) 
			{
				return false;
			}
			econ = rsp.getProvider();
			return econ != null;
	}


	/**
	 * Runs before any player command executes, so cancelling the event here stops the command
	 * itself.
	 */
	@EventHandler
	public void onCommand (PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();

		// player isn't in the hashmap so they must be added
		if (!cooldowns.containsKey (e.getPlayer().getName()))
			cooldowns.put (e.getPlayer().getName(), new HashMap<String, Long>());

		// Players with ddcooldown.override skip every cooldown check.
		if (cooldowns.containsKey (e.getPlayer().getName()) && !p.hasPermission ("ddcooldown.override")) {
			HashMap<String, Long> commands = cooldowns.get (e.getPlayer().getName());
			// Takes the text between the leading slash and the first space, so "/home bed" gives
			// "home". Lookups in delays are therefore case-sensitive.
			String cmd = e.getMessage().substring (1, (e.getMessage().contains (" ") ? e.getMessage().indexOf (' ') : e.getMessage().length()));

			if (delays.containsKey (cmd)) {
				ArrayList<Integer> possible = delays.get (cmd);
				Integer min = null;

				// checking the player's perm nodes for the lowest corresponding delay
				for (int i = 0; i < possible.size(); i ++) {
					// A permission such as ddcooldown.home60 grants that delay, and the smallest
					// granted delay wins. With [60, 3600] and both granted, min is 60. With none
					// granted, min stays null and the command runs unchecked.
					if (p.hasPermission ("ddcooldown." + cmd + possible.get (i)) && (min == null || possible.get (i) < min))
						min = possible.get (i);
				}

				if (min != null) {

					// if the command is in their map already, then they have executed this command before
					if (commands.containsKey (cmd)) {
						// Remaining seconds. With min 3600 and a last use 600000 ms ago, time is
						// 3600 - 600 = 3000.
						long time = min - (System.currentTimeMillis() - commands.get (cmd)) / 1000;

						// if the time left is still above 0, they aren't allowed to execute yet because their cooldown hasn't expired
						if (time > 0) {
							if (time - 3600 > 0) {
								// The fractional part of the hours, converted to minutes. For 5400
								// this gives 1 hour and 0.5 × 60 = 30 minutes.
								int minutes = (int) (((((double) time) / 3600) - (time / 3600)) * 60);
								p.sendMessage (ChatColor.RED + "You must wait " + (time / 3600) + ((time / 3600 == 1) ? " hour" : " hours") + " and " + minutes + ((minutes == 1) ? " minute" : " minutes") + " until you may use that command again.");
							} else if (time - 60 > 0) {
								// For 3000, this branch reports 50 minutes and 0 seconds.
								int seconds = (int) (((((double) time) / 60) - (time / 60)) * 60);
								p.sendMessage (ChatColor.RED + "You must wait " + (time / 60) + ((time / 60 == 1) ? " minute" : " minutes") + " and " + seconds + ((seconds == 1) ? " second" : " seconds") + " until you may use that command again.");
							} else {
								p.sendMessage (ChatColor.RED + "You must wait " + time + ((time == 1) ? " second" : " seconds") + " until you may use that command again.");
							}

							// The stored time is not updated on a refused use, so the wait is
							// still measured from the last allowed use.
							e.setCancelled (true);
						}

						// their cooldown has expired
						else
							commands.put (cmd, System.currentTimeMillis()); // updating their time
					}

					else
						commands.put (cmd, System.currentTimeMillis()); // adding their time
				}
			}
		}
	}
	
	/**
	 * Pays only when useVault is true, econ exists, moneyGiven is not negative, the player has an
	 * account and holds dd.money. A failed deposit is only logged.
	 */
	public void deliverMoney(Player player){
		if(config.getBoolean("useVault") && econ != null && !(config.getDouble("moneyGiven") < 0.0) && econ.hasAccount(player.getName()) && player.hasPermission("dd.money")){
    		double money = config.getDouble("moneyGiven");
    		EconomyResponse r = econ.depositPlayer(player.getName(), money);
    		if(!r.transactionSuccess())
    			{
    				log.info(String.format("[DailyDiamond]: Unable to pay %s", player.getName()));
    			}
    		else
    			player.sendMessage(String.format(ChatColor.GREEN + "You were given %s for logging in!", econ.format(r.amount)));
    		}
	}
	
	/**
	 * Each of the five permission checks is independent, so a player holding all five receives
	 * every item and message. Amounts and messages come straight from the config keys.
	 */
	public void deliverItem(Player player){
	if(player.hasPermission("dd.d")){
		String diamondmsg = config.getString("Diamondmsg");
		int Diamonds = config.getInt("Diamondamount");
		PlayerInventory dInventory = player.getInventory();
		ItemStack dStack = new ItemStack(Material.DIAMOND, Diamonds);
		dInventory.addItem(dStack);
		player.sendMessage(diamondmsg);
		}
	if(player.hasPermission("dd.ga")){
		String GApplemsg = config.getString("GApplemsg");
		int GApples = config.getInt("GAppleamount");
		PlayerInventory gaInventory = player.getInventory();
		ItemStack gaStack = new ItemStack(Material.GOLDEN_APPLE, GApples);
		gaInventory.addItem(gaStack);
		player.sendMessage(GApplemsg);
		}
	if(player.hasPermission("dd.gi")){
		String Ingotmsg = config.getString("GoldIngotmsg");
		int Ingots = config.getInt("GoldIngotamount");
		PlayerInventory giInventory = player.getInventory();
		ItemStack giStack = new ItemStack(Material.GOLD_INGOT, Ingots);
		giInventory.addItem(giStack);
		player.sendMessage(Ingotmsg);
		}
	if(player.hasPermission("dd.a")){
		String applemsg = config.getString("NormalApplemsg");
		int Apples = config.getInt("NormalAppleamount");
		PlayerInventory aInventory = player.getInventory();
		ItemStack aStack = new ItemStack(Material.APPLE, Apples);
		aInventory.addItem(aStack);
		player.sendMessage(applemsg);
		}
	if(player.hasPermission("dd.c")){
		String cakemsg = config.getString("Cakemsg");
		int Cake = config.getInt("Cakeamount");
		PlayerInventory cInventory = player.getInventory();
		ItemStack cStack = new ItemStack(Material.CAKE, Cake);
		cInventory.addItem(cStack);
		player.sendMessage(cakemsg);
		}
	}

		/**
		 * JavaPlugin's own command handler. Any repeat limit on ddcollect comes from the
		 * preprocess listener, if the commands list contains an entry for it. Returning false for
		 * other commands lets Bukkit show their usage text.
		 */
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("ddcollect")){
			// only players have an inventory to deliver to
			if(!(sender instanceof Player)){
				// Non-player senders get true with no message, so no usage text is shown.
				return true;
			}
			Player player = (Player) sender;
			if(player.hasPermission("dd.collect")){
			deliverMoney(player);
			deliverItem(player);
			}
			return true;
		} 
		return false; 

}
	}
