/*
 * Plugin entry point: on enable it stores a static instance, builds the chat prefix from the
 * config's Prefix value with & colour codes translated, puts the registered Vault Economy provider
 * into the static econ field, and installs CMD_b for "b".
 */
package io.github.bellavo.CorporateCraft;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CorporateCraft extends JavaPlugin {
	
	private String prefix;
	
	public static Economy econ;
	
	private static CorporateCraft instance;
	
	@Override
	public void onEnable(){
		instance = this;
		
		//Prefix config
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
		
		saveDefaultConfig();
		
		//Setup Vault Economy
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
	    econ = economyProvider.getProvider();
	    
	    //Initialize commands
	    getCommand("b").setExecutor(new CMD_b(this));
		
	}
	
	
	public String getPrefix(){
		return prefix;
	}
	
	public static CorporateCraft getInstance(){
		return instance;
	}

}
