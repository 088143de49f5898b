/* Stand-in for the Bukkit API: a loaded plugin. */
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

	Logger getLogger();
}
