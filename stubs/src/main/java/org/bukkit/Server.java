/* Stand-in for a Bukkit server: its players, worlds and plugin manager, printing to one output. */
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final PrintStream out;
	private final ConsoleCommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();

	public Server(PrintStream out) {
		this.out = out;
		console = new ConsoleCommandSender(out);
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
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

	// The stand-in has no game commands, so a command line is printed as run by its sender.
	public boolean dispatchCommand(CommandSender sender, String line) {
		out.println(sender.getName() + " ran: " + line);
		return true;
	}
}
