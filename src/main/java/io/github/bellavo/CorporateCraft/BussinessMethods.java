/*
 * Keeps businesses in the plugin's configuration under the "Bussiness" section: one subsection per
 * business name, holding the owner's UUID string, an integer balance and a member map from player
 * UUID to job. Every method that changes data writes the change and then saves the config at once,
 * so callers never need a separate save. Queries read the in-memory config and return false or 0
 * when the path is absent.
 */
package io.github.bellavo.CorporateCraft;

import org.bukkit.entity.Player;

public class BussinessMethods {

	private CorporateCraft plugin;
	
	
	public BussinessMethods(CorporateCraft plugin){
		this.plugin = plugin;
	}
	
	
	
	/**
	 * getKeys(false) lists only top-level business names, so nested paths never match; if no
	 * business exists yet the section is null and the result is false.
	 */
	public boolean bussinessExists(String name){
		if(plugin.getConfig().getConfigurationSection("Bussiness") != null){
			if(plugin.getConfig().getConfigurationSection("Bussiness").getKeys(false).contains(name)){
				return true;
			}
		}
		return false;
		
	}
	
	
	
	/**
	 * Overwrites any existing owner and balance for the name without checking, and writes no
	 * member entries.
	 */
	public void createBussiness(Player owner, String name){
		
		plugin.getConfig().set("Bussiness." + name + ".owner", owner.getUniqueId().toString());
		plugin.getConfig().set("Bussiness." + name + ".balance", 0);
		
		plugin.saveConfig();
		
	}
	
	
	
	
	/**
	 * Compares the stored owner UUID string with the player's, ignoring case; a missing business
	 * gives false.
	 */
	public boolean isOwner(Player player, String bussiness){
		if(plugin.getConfig().getString("Bussiness." + bussiness + ".owner") != null){
			if(plugin.getConfig().getString("Bussiness." + bussiness + ".owner").equalsIgnoreCase(player.getUniqueId().toString())){
				return true;
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Nulling the whole path removes owner, balance and members in one step.
	 */
	public void closeBussiness(String bussiness){
		
		plugin.getConfig().set("Bussiness." + bussiness, null);
		plugin.saveConfig();
		
	}
	
	
	
	public void removeMember(Player player, String bussiness){
		
		plugin.getConfig().set("Bussiness." + bussiness + ".member." + player.getUniqueId().toString(), null);
		plugin.saveConfig();
		
	}
	
	
	/**
	 * Setting an existing member's UUID key again replaces the job, so this also changes jobs.
	 */
	public void addMember(Player player, String bussiness, String job){
		
		plugin.getConfig().set("Bussiness." + bussiness + ".member." + player.getUniqueId().toString(), job);
		plugin.saveConfig();
		
	}
	
	
	public boolean isMember(Player player, String bussiness){
		
		if(plugin.getConfig().getConfigurationSection("Bussiness." + bussiness +  ".member.") != null){
			if(plugin.getConfig().getConfigurationSection("Bussiness." + bussiness +  ".member.").contains(player.getUniqueId().toString())){
				return true;
			}
		}
		return false;
		
	}
	
	
	/**
	 * getInt yields 0 when the key is absent, so an unknown business reads as 0.
	 */
	public int getBussinessBalance(String bussiness){
		return plugin.getConfig().getInt("Bussiness." + bussiness + ".balance");
	}
	
	
	
	public void setBussinessBalance(String bussiness, int amount){
		
		plugin.getConfig().set("Bussiness." + bussiness + ".balance", amount);
		plugin.saveConfig();
		
	}
	
	
}
