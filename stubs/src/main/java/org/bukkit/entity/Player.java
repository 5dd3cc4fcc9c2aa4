/* Stand-in for Bukkit's Player. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Declares far fewer methods than Bukkit's Player.
 */
public interface Player extends CommandSender, OfflinePlayer {
	String getName();
}
