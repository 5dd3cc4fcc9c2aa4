/* Stand-in for Bukkit's Server. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

/**
 * Declares only two of Bukkit's many Server methods.
 */
public interface Server {
	Player getPlayer(String name);

	ServicesManager getServicesManager();
}
