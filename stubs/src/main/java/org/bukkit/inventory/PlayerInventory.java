/* Stand-in for the Bukkit API: a player's 36 slots; slot 0 is the hand. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];

	// Each stack goes, as a copy, into the first free slot; those that find none are returned by
	// their index among the arguments.
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> excess = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int free = 0;
			while (free < slots.length && slots[free] != null && slots[free].getType() != Material.AIR) free++;
			if (free < slots.length) slots[free] = items[i].copy();
			else excess.put(i, items[i]);
		}
		return excess;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}
}
