/* Stand-in for Bukkit's ConfigurationSection. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	boolean contains(String path);
}
