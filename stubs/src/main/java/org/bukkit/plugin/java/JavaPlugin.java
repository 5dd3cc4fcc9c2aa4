/* Stand-in for Bukkit's JavaPlugin: its config.yml lives in the data folder, with the jar's copy until one is saved there. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Server server;
	private File configFile;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands){
		this.server = server;
		this.commands = commands;
		dataFolder.mkdirs();
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable(){
	}

	public Server getServer(){
		return server;
	}

	public PluginCommand getCommand(String name){
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig(){
		if(config == null){
			// An existing file is read alone; Bukkit also sets the jar's copy as defaults, so keys
			// missing from the file fall back to it.
			try(InputStream in = configFile.exists() ? new FileInputStream(configFile) : defaults()){
				config = new FileConfiguration(new Yaml().load(in));
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(configFile);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig(){
		try(InputStream in = defaults()){
			if(!configFile.exists()) Files.copy(in, configFile.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	/** The config.yml in the plugin's jar. */
	private InputStream defaults(){
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}
}
