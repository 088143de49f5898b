/* Stand-in for the Bukkit API: a value a plugin attaches to an entity. */
package org.bukkit.metadata;

public class MetadataValue {

	private final Object value;

	public MetadataValue(Object value) {
		this.value = value;
	}

	public boolean asBoolean() {
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
	}
}
