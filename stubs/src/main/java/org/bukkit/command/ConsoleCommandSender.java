/* Stand-in for the Bukkit API: the server console, an op whose messages go to the server's output. */
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender implements CommandSender {

	private final PrintStream out;

	public ConsoleCommandSender(PrintStream out) {
		this.out = out;
	}

	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	public boolean isOp() {
		return true;
	}

	public boolean hasPermission(String node) {
		return isOp();
	}
}
