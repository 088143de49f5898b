/* Stand-in for the Bukkit API: a creature. */
package org.bukkit.entity;

import org.bukkit.World;

public class Creature extends LivingEntity {

	public Creature(World world) {
		super(world);
	}
}
