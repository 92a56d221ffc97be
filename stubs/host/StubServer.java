// Stand-in for a Bukkit server and Vault's economy, taking console lines (see README.md).
package host;

import java.lang.reflect.Method;
import java.util.*;

import net.milkbowl.vault.economy.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server, PluginManager, ServicesManager, Plugin, CommandSender, Economy {
	final boolean vault;
	final JavaPlugin plugin;
	final List<Listener> listeners = new ArrayList<Listener>();
	final Map<String, Person> players = new HashMap<String, Person>();

	public StubServer(boolean vault) throws Exception {
		this.vault = vault;
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) new Yaml().<Map<?, ?>>load(StubServer.class.getResourceAsStream("/plugin.yml")).get("main")).newInstance();
		plugin.onEnable();
	}

	public void stop() { plugin.onDisable(); }

	public void line(String line) throws Exception {
		String[] words = line.split(" ");
		if (words[0].equals("grant"))
			player(words[1]).permissions.addAll(Arrays.asList(words).subList(2, words.length));
		else if (line.startsWith("/"))
			run(this, line);
		else if (words.length > 1) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(words[0]), line.substring(words[0].length() + 1));
			// Every @EventHandler method of every listener gets this event, whatever its parameter
			// type. Bukkit passes an event only to handlers declared for that type.
			for (Listener listener : listeners)
				for (Method method : listener.getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class))
						method.invoke(listener, event);
			if (!event.isCancelled())
				run(event.getPlayer(), event.getMessage());
		}
	}

	private void run(CommandSender sender, String message) {
		String[] words = message.substring(1).split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command.");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private Person player(String name) { return players.computeIfAbsent(name, Person::new); }

	public PluginManager getPluginManager() { return this; }

	public ServicesManager getServicesManager() { return this; }

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public Plugin getPlugin(String name) { return vault && name.equals("Vault") ? this : null; }

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return vault && service == Economy.class ? new RegisteredServiceProvider<T>(service.cast(this)) : null; }

	public String getName() { return "CONSOLE"; }

	public void sendMessage(String message) { System.out.println("to CONSOLE: " + message); }

	public boolean hasPermission(String name) { return true; }

	public boolean hasAccount(String playerName) { return players.containsKey(playerName); }

	public EconomyResponse depositPlayer(String playerName, double amount) {
		// This always reports success, while Vault economies can return a failed response.
		System.out.println(playerName + " has " + format(players.get(playerName).balance += amount));
		return new EconomyResponse(amount, true);
	}

	public String format(double amount) { return String.format("%.2f", amount); }

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(!Arrays.asList(args).contains("novault"));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");)
			server.line(line);
		server.stop();
	}

	static class Person implements Player, PlayerInventory {
		String name;
		Set<String> permissions = new HashSet<String>();
		Map<Material, Integer> items = new HashMap<Material, Integer>();
		double balance;

		Person(String name) { this.name = name; }

		public String getName() { return name; }

		public void sendMessage(String message) { System.out.println("to " + name + ": " + message); }

		public boolean hasPermission(String name) { return permissions.contains(name); }

		public PlayerInventory getInventory() { return this; }

		public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
			for (ItemStack stack : stacks)
				System.out.println(name + " has " + items.merge(stack.getType(), stack.getAmount(), Integer::sum) + " " + stack.getType());
			// No leftovers are ever returned; Bukkit returns the stacks that did not fit.
			return new HashMap<Integer, ItemStack>();
		}
	}
}
