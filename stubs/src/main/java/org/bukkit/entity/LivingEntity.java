/* Stand-in for the Bukkit API: a living entity in a world, with its killer and its metadata. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public class LivingEntity {

	private final World world;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	private Player killer;

	public LivingEntity(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	// Only one plugin is loaded, so a key holds the single value that plugin set last.
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = new ArrayList<MetadataValue>();
		values.add(value);
		metadata.put(key, values);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public List<MetadataValue> getMetadata(String key) {
		List<MetadataValue> values = metadata.get(key);
		return values == null ? new ArrayList<MetadataValue>() : values;
	}
}
