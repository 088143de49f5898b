/* Stand-in for the Bukkit API: static access to the running stand-in server. */
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {

	static Server server;

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
