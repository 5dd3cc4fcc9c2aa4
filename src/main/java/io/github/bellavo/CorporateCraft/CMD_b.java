/*
 * Handles the "b" command for players only, choosing a branch first by argument count (2, 3 or 4)
 * and then by the first argument, ignoring case. Most branches check a permission node, then
 * existence, ownership or membership through a BussinessMethods bound to the plugin's config, then
 * make the change and reply in chat with the prefix. Money moves between the Vault economy in
 * CorporateCraft.econ and the business balance kept in config.
 */
package io.github.bellavo.CorporateCraft;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_b implements CommandExecutor {
	
	
	/**
	 * Copied once in the constructor, so a later change to the plugin's prefix is not seen here.
	 */
	private String prefix;
	private BussinessMethods methods;
	
	private CorporateCraft plugin;
	
	
	public CMD_b(CorporateCraft plugin){
		
		this.plugin = plugin;
		
		prefix = plugin.getPrefix();
		
		methods = new BussinessMethods(plugin);
	}
	

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		
		// Senders that are not players fall through without any reply and still get true.
		if(cmd.getName().equalsIgnoreCase("b") && (cs instanceof Player)){
			
			Player player = (Player) cs;
			
			// Layouts: two arguments take create, close or quit plus a business; three take
			// deposit or withdraw with business and amount, or fire with business and player; four
			// take setjob player business job, hire business job player, or pay business amount
			// player.
			if(args.length == 2){
				if(args[0].equalsIgnoreCase("create")){
					if(player.hasPermission("corporatecraft.create")){
						String bussiness = args[1];
						
						if(methods.bussinessExists(bussiness)){
							player.sendMessage(prefix + "That bussiness already exists!");
						}else if(bussiness.contains(".")){
							player.sendMessage(prefix + "Invalid name");
						}else{
							methods.createBussiness(player, bussiness);
							player.sendMessage(prefix + "Bussiness created!");
						}
						
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}else if(args[0].equalsIgnoreCase("close")){
					if(player.hasPermission("corporatecraft.close")){
						String bussiness = args[1];
						
						// isOwner is false for a business that does not exist, so closing an
						// unknown name reports "not the owner".
						if(methods.isOwner(player, bussiness)){
							
							methods.closeBussiness(bussiness);
							player.sendMessage(prefix + "You closed the bussiness!");
						}else{
							player.sendMessage(prefix + "You are not the owner of this bussiness");
						}
						
						
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}else if(args[0].equalsIgnoreCase("quit")){
					if(player.hasPermission("corporatecraft.quit")){
						String bussiness = args[1];
						
						// Membership is looked up by the player's UUID under the business's member
						// section.
						if(methods.isMember(player, bussiness)){
							methods.removeMember(player, bussiness);
							player.sendMessage(prefix + "You left the bussiness");
						}else{
							player.sendMessage(prefix + "You are not member of that bussienss");
						}
						
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}else{
					player.sendMessage(prefix + "Command Unknown");
				}
				
			}else if(args.length == 3){
				if(args[0].equalsIgnoreCase("deposit")){
					if(player.hasPermission("corporatecraft.deposit")){
						String bussiness = args[1];
						if(methods.bussinessExists(bussiness)){
							try{
								
								// Text that is not an integer, such as "12.5", or lies outside int
								// range makes parseInt throw; the catch below reports it, and any
								// other exception in this block, as "Invalid amount".
								int amount = Integer.parseInt(args[2]);
								
								// Zero passes every check and moves nothing.
								if(amount < 0){
									player.sendMessage(prefix + "Invalid amount");
								}else if(CorporateCraft.econ.getBalance(player) >= amount){
									CorporateCraft.econ.withdrawPlayer(player, amount);
									methods.setBussinessBalance(bussiness, methods.getBussinessBalance(bussiness) + amount);
								}else{
									player.sendMessage(prefix + "You don't have enough money");
								}
								
							}catch(Exception e){
								player.sendMessage(prefix + "Invalid amount");
							}
						}else{
							player.sendMessage(prefix + "That bussiness doesn't exist");
						}
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}else if(args[0].equalsIgnoreCase("withdraw")){
					if(player.hasPermission("corporatecraft.withdraw")){
						String bussiness = args[1];
						if(methods.bussinessExists(bussiness)){
							try{
								
								int amount = Integer.parseInt(args[2]);
								
								if(amount < 0){
									player.sendMessage(prefix + "Invalid amount");
								}else if(!methods.isOwner(player, bussiness)){
									player.sendMessage(prefix + "You are not the owner of this bussiness");
								}else if(methods.getBussinessBalance(bussiness) >= amount){
									// The business is debited before the player is credited
									// through the economy.
									methods.setBussinessBalance(bussiness, methods.getBussinessBalance(bussiness) - amount);
									CorporateCraft.econ.depositPlayer(player, amount);
									player.sendMessage(prefix + "You withdrew " + args[2] + " from " + bussiness);
								}else{
									player.sendMessage(prefix + "Not enough funds");
								}
								
							}catch(Exception e){
								player.sendMessage(prefix + "Invalid amount");
							}
						}else{
							player.sendMessage(prefix + "That bussiness doesn't exist");
						}
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}else if(args[0].equalsIgnoreCase("fire")){
					if(player.hasPermission("corporatecraft.fire")){
						String bussiness = args[1];
						if(methods.bussinessExists(bussiness)){
							if(methods.isOwner(player, bussiness)){
								// getPlayer finds only online players, so an offline name gives
								// null and "Player not found".
								Player p = plugin.getServer().getPlayer(args[2]);
								if(p != null){
									if(methods.isMember(p, bussiness)){
										methods.removeMember(p,bussiness);
										player.sendMessage(prefix + "You fired " + p.getName());
										p.sendMessage(prefix + "You where fired from " + bussiness);
									}else{
										player.sendMessage(prefix + "That player isn't a member of the bussiness!");
									}
									
								}else{
									player.sendMessage(prefix + "Player not found");
								}
							}else{
								player.sendMessage(prefix + "You are not the owner of the bussiness!");
							}
						}else{
							player.sendMessage(prefix + "That bussiness doesn't exist");
						}
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}else{
					player.sendMessage(prefix + "Command Unknown");
				}
				
			}else if(args.length == 4){
				
				// Argument order differs from hire: the player comes first, then business, then
				// job.
				if(args[0].equalsIgnoreCase("setjob")){
					
					Player p;
					if((p = plugin.getServer().getPlayer(args[1])) != null){
						
						String bussiness = args[2];
						
						if(methods.isOwner(player, bussiness)){
							// Requiring existing membership means setjob only rewrites a job
							// through addMember and cannot add anyone.
							if(methods.isMember(p, bussiness)){
								methods.addMember(p, bussiness, args[3]);
								player.sendMessage(prefix + "Job changed!");
							}else{
								player.sendMessage(prefix + "That player is not member of that bussiness!");
							}
						}else{
							player.sendMessage(prefix + "You are not owner of that bussiness!");
						}
						
						
					}else{
						player.sendMessage(prefix + "That player doesn't exists!");
					}
					
				}else if(args[0].equalsIgnoreCase("hire")){
					if(player.hasPermission("corporatecraft.hire")){
						String bussiness = args[1];
						// Unlike setjob, the job comes before the player name here.
						if(methods.bussinessExists(bussiness)){
							
							String job = args[2];
							
							if(methods.isOwner(player, bussiness)){
								
								Player p;
								
								if((p = plugin.getServer().getPlayer(args[3])) != null){
									// Hiring someone who is already a member replaces their job
									// rather than adding a second entry.
									methods.addMember(p, bussiness, job);
									player.sendMessage(prefix + "Player hired!");
									p.sendMessage(prefix + "You were hired for " + bussiness);
								}else{
									player.sendMessage(prefix + "That player doesn't exists!");
								}
								
								
							}else{
								player.sendMessage(prefix + "You are not the owner of this bussiness");
							}
							
							
						}else{
							player.sendMessage(prefix + "That bussiness doesn't exists!");
						}
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
					
				}else if(args[0].equalsIgnoreCase("pay")){
					if(player.hasPermission("corporatecraft.pay")){
						String bussiness = args[1];
						if(methods.bussinessExists(bussiness)){
							try{
								
								int amount = Integer.parseInt(args[2]);
								if(amount < 0){
									player.sendMessage(prefix + "Invalid amount");
								}else if(!methods.isOwner(player, bussiness)){
									player.sendMessage(prefix + "You are not the owner of this bussiness");
								}else if(methods.getBussinessBalance(bussiness) >= amount){
									Player p;
									if((p = plugin.getServer().getPlayer(args[3])) != null){
										
										// The business is debited first, then the target player is
										// credited the same amount.
										methods.setBussinessBalance(bussiness, methods.getBussinessBalance(bussiness) - amount);
										CorporateCraft.econ.depositPlayer(p, amount);
										
										player.sendMessage(prefix + "You payed " + args[2] + " to " + p.getName());
										p.sendMessage(prefix + "You were payed " + args[2] + " by " + bussiness);
										
										
									}else{
										player.sendMessage(prefix + "Player not found!");
									}
								}else{
									player.sendMessage(prefix + "Not enough funds");
								}
								
								
							}catch(Exception e){
								player.sendMessage(prefix + "Invalid amount");
							}
						}else{
							player.sendMessage(prefix + "That bussiness doesn't exist");
						}
					}else{
						player.sendMessage(prefix + "You don't have permission to perform this action!");
					}
				}
				
				
			}else{
				// Any argument count other than 2, 3 or 4 lands here.
				player.sendMessage(prefix + "Command Unknown");
			}
			
		}
		
		// Returning true in all cases means Bukkit never prints the command's usage text.
		return true;
	}

}
