/* Stand-in for the Bukkit API: a stack of one material, with its own copy of its meta. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private int amount = 1;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		// When no meta is set, this stub returns a new empty meta even for air, where Bukkit
		// returns null.
		return meta == null ? new ItemMeta() : meta.copy();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.copy();
	}

	public ItemStack copy() {
		ItemStack copy = new ItemStack(type);
		copy.amount = amount;
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() {
		return amount + " x " + type + (meta == null ? "" : " " + meta);
	}
}
