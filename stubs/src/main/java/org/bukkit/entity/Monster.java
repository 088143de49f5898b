/* Stand-in for the Bukkit API: a hostile creature. */
package org.bukkit.entity;

import org.bukkit.World;

public class Monster extends Creature {

	public Monster(World world) {
		super(world);
	}
}
