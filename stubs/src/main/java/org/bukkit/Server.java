/*
 * Stand-in for a Bukkit server: loads the plugin that plugin.yml names, enables it, and runs console
 * lines until "stop" or the end of input. The server, the players and the plugin's logger all print
 * to one output.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final ConsoleCommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private JavaPlugin plugin;

	public Server(PrintStream out) {
		this.out = out;
		console = new ConsoleCommandSender(out);
		// Each new Server replaces the static one, whereas Bukkit.setServer refuses to set a
		// second server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		new Server(System.out).run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public void run(File folder, BufferedReader in) throws Exception {
		enable(folder);
		for (String line; (line = in.readLine()) != null && !line.trim().equalsIgnoreCase("stop");) {
			try {
				console(line);
			} catch (RuntimeException e) {
				out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public void enable(File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
			commands.put(entry.getKey(), new Command(entry.getKey(), String.valueOf(entry.getValue().get("usage"))));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), out);
		plugin.onEnable();
	}

	public void console(String line) {
		String[] words = words(line);
		String name = words[0].toLowerCase();
		if (name.equals("join")) {
			players.put(words[1].toLowerCase(), new Player(out, words[1], new World(out, "world")));
			out.println(words[1] + " joined the game");
		} else if (name.equals("op")) {
			online(words[1]).setOp(true);
		} else if (name.equals("perm")) {
			online(words[1]).addPermission(words[2]);
		} else if (name.equals("as")) {
			dispatchCommand(online(words[1]), line.trim().split("\\s+", 3)[2]);
		} else if (name.equals("inv")) {
			Player player = online(words[1]);
			for (int slot = 0; slot < 36; slot++) {
				ItemStack item = player.getInventory().getItem(slot);
				if (item != null && item.getType() != Material.AIR) out.println("slot " + slot + ": " + item);
			}
			out.println("end of " + player.getName() + "'s inventory");
		} else if (name.equals("kill")) {
			kill(words);
		} else if (name.equals("use")) {
			Player player = online(words[1]);
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(0)));
		} else if (commands.containsKey(name)) {
			dispatchCommand(console, line);
		} else {
			out.println("Unknown command");
		}
	}

	// kill <monster|animal> <natural|spawner|egg> <world> [killer]
	private void kill(String[] words) {
		World world = new World(out, words[3]);
		LivingEntity mob;
		if (words[1].equalsIgnoreCase("monster")) mob = new Monster(world);
		else if (words[1].equalsIgnoreCase("animal")) mob = new Animals(world);
		else throw new IllegalArgumentException("not monster or animal: " + words[1]);
		SpawnReason reason = words[2].equalsIgnoreCase("egg") ? SpawnReason.SPAWNER_EGG : SpawnReason.valueOf(words[2].toUpperCase());
		pluginManager.callEvent(new CreatureSpawnEvent(mob, reason));
		if (words.length > 4) mob.setKiller(online(words[4]));
		List<ItemStack> drops = new ArrayList<ItemStack>();
		drops.add(new ItemStack(Material.STONE));
		pluginManager.callEvent(new EntityDeathEvent(mob, drops));
		out.println("Drops: " + drops);
	}

	private static String[] words(String line) {
		return line.trim().replaceFirst("^/", "").split("\\s+");
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
		// Only an exact name, ignoring case, finds a player, whereas Bukkit's getPlayer also
		// matches a name prefix.
		return players.get(name.toLowerCase());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new OfflinePlayer() {
			public boolean isOnline() {
				return false;
			}
		};
	}

	// A plugin.yml command goes to the plugin, and its usage is printed when onCommand returns false.
	// The stand-in has no game commands, so any other command line is printed as run by its sender.
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = words(line);
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			out.println(sender.getName() + " ran: " + line);
		} else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		// Returns true even when no plugin command matched and the line was only printed, whereas
		// Bukkit returns false when no target is found.
		return true;
	}
}
