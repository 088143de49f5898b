/* Stand-in for the Bukkit API: a place in a world. */
package org.bukkit;

public class Location {

	private final World world;

	public Location(World world) {
		this.world = world;
	}

	@Override
	public String toString() {
		return "world " + world.getName();
	}
}
