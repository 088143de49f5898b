/* Stand-in for the plugin-metrics library: its stats server cannot be reached here, so nothing is sent. */
package es.brinerix.christmasevent;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public void start() {
		plugin.getLogger().info("[Metrics] Started: no stats are sent, this stand-in has no network");
	}
}
