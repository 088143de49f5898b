/* Stand-in for the Bukkit API: item materials by legacy numeric id (those the plugin and its bundled config use). */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), CHEST(54), TRAPPED_CHEST(146);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
