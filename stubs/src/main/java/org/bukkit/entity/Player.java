/* Stand-in for the Bukkit API: an online player, with op status, granted permissions and an inventory. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {

	private final PrintStream out;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;

	public Player(PrintStream out, String name, World world) {
		super(world);
		this.out = out;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	// Player objects exist only for players who joined the server.
	public boolean isOnline() {
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return new Location(getWorld());
	}

	public void setItemInHand(ItemStack item) {
		// Always slot 0, whereas Bukkit puts the item in the currently held slot.
		inventory.setItem(0, item);
	}
}
