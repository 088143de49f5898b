/* Stand-in for the Bukkit API: a metadata value that does not change. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValue {

	// The owning plugin is not kept: only one plugin is loaded.
	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		super(value);
	}
}
