/* Stand-in for a Bukkit server with Vault: loads a plugin jar and runs the lines of standard input (see README). */
package standin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, ServicesManager {

	private final File pluginsFolder;
	private final PrintStream out;
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Economy economy = new Bank();

	public StandInServer(File pluginsFolder, PrintStream out){
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
		StandInServer server = new StandInServer(new File("plugins"), out);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			try{
				server.run(line);
			}catch(Exception e){
				out.println(e);
			}
		}
	}

	/** Reads plugin.yml from a jar or folder, creates the main class, hands it its commands and enables it. */
	public JavaPlugin load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")){
			description = new Yaml().load(in);
		}
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet()){
			commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
		plugin.onEnable();
		out.println("Enabled " + description.get("name"));
		return plugin;
	}

	public void run(String line){
		String[] words = line.trim().split(" +");
		switch(words[0]){
		case "join":
			players.put(words[1].toLowerCase(), new OnlinePlayer(words[1]));
			break;
		case "op":
			ops.add(words[1].toLowerCase());
			break;
		case "give":
			economy.depositPlayer(() -> uuid(words[1]), Double.parseDouble(words[2]));
			break;
		case "balance":
			out.println(words[1] + ": " + economy.getBalance(() -> uuid(words[1])));
			break;
		default:
			Player player = getPlayer(words[0]);
			String label = words.length > 1 && words[1].startsWith("/") ? words[1].substring(1) : "";
			PluginCommand command = commands.get(label.toLowerCase());
			if(player == null){
				out.println(words[0] + " is not online");
			}else if(command == null){
				out.println("Unknown command");
			}else{
				command.getExecutor().onCommand(player, command, label, Arrays.copyOfRange(words, 2, words.length));
			}
		}
	}

	/** A player's UUID as an offline-mode server makes it from the name. */
	static UUID uuid(String name){
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public Player getPlayer(String name){
		// Exact, case-insensitive lookup; a Bukkit server's getPlayer also falls back to the
		// shortest online name that starts with the given text.
		return players.get(name.toLowerCase());
	}

	@Override
	public ServicesManager getServicesManager(){
		return this;
	}

	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
		return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
	}

	class OnlinePlayer implements Player {

		private final String name;

		OnlinePlayer(String name){
			this.name = name;
		}

		public String getName(){
			return name;
		}

		public UUID getUniqueId(){
			return uuid(name);
		}

		public boolean hasPermission(String permission){
			// The permission name is ignored and only ops pass; Bukkit also weighs a permission's
			// declared default and any permissions granted to the player.
			return ops.contains(name.toLowerCase());
		}

		public void sendMessage(String message){
			out.println("[" + name + "] " + message);
		}
	}

	/** The stand-in Vault economy: balances in memory. */
	static class Bank implements Economy {

		private final Map<UUID, Double> balances = new HashMap<>();

		public double getBalance(OfflinePlayer player){
			return balances.getOrDefault(player.getUniqueId(), 0.0);
		}

		public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount){
			// No check is made, so a balance can go below zero, and the response has no success
			// flag, unlike Vault's, which reports success or failure.
			return depositPlayer(player, -amount);
		}

		public EconomyResponse depositPlayer(OfflinePlayer player, double amount){
			return new EconomyResponse(balances.merge(player.getUniqueId(), amount, Double::sum));
		}
	}
}
