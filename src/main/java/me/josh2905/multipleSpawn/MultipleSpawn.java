/*
 * Bukkit plugin that keeps up to ten named spawn points in config.yml and lets players set,
 * remove, teleport to and list them by command. Slot N lives under MultipleSpawn.SpawnN with Name,
 * World, X, Y, Z and Dir keys. onEnable seeds empty slots, then loadSpawns copies every slot with
 * a non-zero Y into the spawn and spawnName arrays, which the listener reads on respawn and on
 * first join. Each command that changes a slot writes the config, calls loadSpawns to refresh the
 * arrays and then saves, so the arrays follow the stored slots.
 */
package me.josh2905.multipleSpawn;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MultipleSpawn extends JavaPlugin {		

	private final MultipleSpawnPlayerListener playerListener = new MultipleSpawnPlayerListener(this);	
	File configFile;
	FileConfiguration config;
	/**
	 * Indexes 1 to spawnNumber hold the packed set spawns; index 0 is never written, so a size of
	 * 11 fits ten slots counted from 1.
	 */
	private Location[] spawn = new Location[11];
	private String[] spawnName = new String[11];
	/**
	 * Count of filled array entries, written only by loadSpawns.
	 */
	private int spawnNumber = 0;	
	Logger log = Logger.getLogger("Minecraft");   	

	public void onDisable() {
		saveConfig();

		PluginDescriptionFile description = this.getDescription();		
		log.info("[" + description.getName() + "] disabled.");		
	}

	public void onEnable() {
		// Must run before loadSpawns, which reads the config field this sets.
		loadConfiguration();        

		PluginDescriptionFile description = this.getDescription();		
		log.info("[" + description.getName() + "] enabled.");		

		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvent(Event.Type.PLAYER_RESPAWN, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_JOIN, playerListener, Event.Priority.Normal, this);
		loadSpawns();

		try
		{
			// createNewFile returns false without an exception when players.txt already exists, so
			// the message appears only when the file is made; the listener reads and appends this
			// file.
			boolean success = (new File("plugins/MultipleSpawn/players.txt")).createNewFile();
			if (success) {
				System.out.println("[MultipleSpawn] File players.txt created");
			}
		} catch (IOException x) {
			System.out.println(x.toString());

		}
	}

	public void loadConfiguration() {		
		config = getConfig();		
		// Each slot starts empty: name and world none, all numbers 0, which loadSpawns and
		// setmspawn both treat as unused because Y is 0.
		for(int i = 1; i <= 10; i++){
			addNode("MultipleSpawn.Spawn"+i+".Name", "none");
			addNode("MultipleSpawn.Spawn"+i+".World", "none");
			addNode("MultipleSpawn.Spawn"+i+".X", 0);
			addNode("MultipleSpawn.Spawn"+i+".Y", 0);
			addNode("MultipleSpawn.Spawn"+i+".Z", 0);
			addNode("MultipleSpawn.Spawn"+i+".Dir", 0);         
		}         
		// copyDefaults lets the registered defaults fill any key missing from the file, and
		// saveConfig writes the result out.
		config.options().copyDefaults(true);		
		saveConfig();
	}

	/**
	 * Always registers the path as a default, but sets it directly only while config.yml does not
	 * exist, so values in an existing file are kept.
	 */
	private void addNode(String path , Object value) {
		File configFile = new File("plugins" + File.separator + this.getDescription().getName() + File.separator
				+"config.yml");
		config.addDefault(path, value);
		if (!configFile.exists()) {
			config.set(path, value);
		}
	}


	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		boolean succeed = false;		
		Player player = null;                

		// Only players are handled; any other sender skips all of this and the method returns
		// false.
		if (sender instanceof Player) {
			player = (Player) sender;			
			if (player.hasPermission("MultipleSpawn.set") || (player.isOp())) {
				if (cmd.getName().equalsIgnoreCase("setmspawn")) {					
					if(args.length == 0){						
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Spawn name necessary!");						
					} else if(args.length == 1){	
						int spawnNumber = 0;
						// a slot whose Y is 0 counts as free
						for(int i = 1; i <= 10; i++){						
							int Ycoord = config.getInt("MultipleSpawn.Spawn"+i+".Y");    						
							String name = config.getString("MultipleSpawn.Spawn"+i+".Name");
							// The name check ignores case, so Home and home collide; setting i to
							// 11 ends the loop and -1 stops the later messages from being sent as
							// well.
							if(name.equalsIgnoreCase(args[0])){
								i = 11;
								spawnNumber = -1;
								player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Spawn was already set!");									
							} else if(Ycoord == 0 && spawnNumber == 0) {
								// the lowest free slot is kept while the rest are checked for the name
								spawnNumber = i;
							}
						}
						if(spawnNumber > 0){
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Name", args[0]);    						
							config.set("MultipleSpawn.Spawn"+spawnNumber+".World", player.getWorld().getName());    						
							// The int cast truncates toward zero, so X 12.7 is stored as 12 and
							// -3.4 as -3; yaw is kept in whole degrees as Dir.
							config.set("MultipleSpawn.Spawn"+spawnNumber+".X", (int)player.getLocation().getX()); 
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Y", (int)player.getLocation().getY());
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Z", (int)player.getLocation().getZ());
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Dir", (int)player.getLocation().getYaw());
							// Refreshing the arrays here lets the listener use the new spawn at
							// once, before the file is even saved.
							loadSpawns();
							saveConfig();
							player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.YELLOW + "Spawn " + args[0] + " set.");															
						} else if(spawnNumber != -1){
							player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Wrong arguments! Only 10 spawns are aviable!");
						}						
					}else
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Wrong input!");                       
				}
			} else {
				player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Wrong input!");
			}
			if (!player.hasPermission("MultipleSpawn.rem") && !player.isOp()) {
				player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
			} else {
				if (cmd.getName().equalsIgnoreCase("remmspawn")) {					                                   
					if(args.length == 0)
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Spawn name necessary!");				
					else if(args.length == 1){					
						int spawnNumber = 0;					
						for(int i = 1; i <= 10; i++){						
							String name = config.getString("MultipleSpawn.Spawn"+i+".Name");
							// "none" is the name of an empty slot, never of a set spawn
							if(name.equalsIgnoreCase(args[0]) && !name.equals("none")){
								spawnNumber = i;
								i = 11;							
							}						
						}
						// The slot gets the same values loadConfiguration seeds, so setmspawn sees
						// it as free again and loadSpawns skips it.
						if(spawnNumber != 0){
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Name", "none");    						
							config.set("MultipleSpawn.Spawn"+spawnNumber+".World", "none");    						
							config.set("MultipleSpawn.Spawn"+spawnNumber+".X", 0); 
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Y", 0);
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Z", 0);
							config.set("MultipleSpawn.Spawn"+spawnNumber+".Dir", 0);
							loadSpawns();
							saveConfig();
							player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.YELLOW + "Spawn " + args[0] + " removed.");							
						}else
							player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "No such spawn was set.");                        
					}else
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Wrong input!");       			
				}
			}
			if (!player.hasPermission("MultipleSpawn.tp") && !player.isOp()) {
				player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
			} else {
				if (cmd.getName().equalsIgnoreCase("mspawn")) {					                                     
					if(args.length == 0) 
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Spawn name necessary!");				
					else if(args.length == 1){					
						int spawnNumber = 0;					
						for(int i = 1; i <= 10; i++){						
							String name = config.getString("MultipleSpawn.Spawn"+i+".Name");
							// "none" is the name of an empty slot, never of a set spawn
							if(name.equalsIgnoreCase(args[0]) && !name.equals("none")){
								spawnNumber = i;
								i = 11;							
							}						
						}
						if(spawnNumber != 0){
							// Built from the config slot rather than the arrays, since spawnNumber
							// here is the slot number, not the packed index; pitch is always 0.
							player.teleport(new Location(getServer().getWorld(config.getString("MultipleSpawn.Spawn"+spawnNumber+".World")),  
									config.getInt("MultipleSpawn.Spawn"+spawnNumber+".X"), 
									config.getInt("MultipleSpawn.Spawn"+spawnNumber+".Y"),
									config.getInt("MultipleSpawn.Spawn"+spawnNumber+".Z"),
									config.getInt("MultipleSpawn.Spawn"+spawnNumber+".Dir"),0));								
							player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.YELLOW + "Arrived at " + ChatColor.WHITE + config.getString("MultipleSpawn.Spawn"+spawnNumber+".Name"));
						}else
							player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "This Spawn is not set/aviable");                        
					}else
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Wrong input!");       			
				}
			}
			if (!player.hasPermission("MultipleSpawn.list") && !player.isOp()) {
				player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
			} else {
				if (cmd.getName().equalsIgnoreCase("listmspawn")) {             
					if(args.length == 0){
						player.sendMessage("");
						player.sendMessage(ChatColor.YELLOW + "_______" + ChatColor.GREEN + " [MultipleSpawns] " + ChatColor.YELLOW + "_______");
						player.sendMessage("");
						// Lists the packed arrays, so the number shown is the position among set
						// spawns, not the config slot: with only slots 2 and 5 set it shows Spawn
						// 1 and Spawn 2.
						for(int i = 1; i <= getSpawnNumber(); i++){					
							player.sendMessage(ChatColor.YELLOW + "Spawn " +  i + " : " + ChatColor.WHITE + getSpawnName(i));  
						}
					}else
						player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.RED + "Wrong input!");       
				}
			}
			// True for any player sender, whatever the command did.
			succeed = true;		
		}		
		return succeed;
	}	
	public void loadSpawns(){

		// Walks slots 1 to 10 and packs each one with a non-zero Y into the next array index from
		// 1; with slots 2 and 5 set, spawn[1] comes from slot 2, spawn[2] from slot 5 and
		// spawnNumber becomes 2.
		int j = 0;    	
		for(int i = 1; i <= 10; i++){
			if(config.getInt("MultipleSpawn.Spawn"+i+".Y") != 0){
				j++;
				spawnName[j] = config.getString("MultipleSpawn.Spawn"+i+".Name");
				spawn[j] = new Location(getServer().getWorld(config.getString("MultipleSpawn.Spawn"+i+".World")),  
						config.getInt("MultipleSpawn.Spawn"+i+".X"), 
						config.getInt("MultipleSpawn.Spawn"+i+".Y"),
						config.getInt("MultipleSpawn.Spawn"+i+".Z"),
						config.getInt("MultipleSpawn.Spawn"+i+".Dir"), 0);

			}		
		}
		spawnNumber = j;                
	}
	/**
	 * Index is 1-based, valid from 1 to getSpawnNumber().
	 */
	public Location getLocation(int index) {
		return spawn[index];
	}
	public String getSpawnName(int index){
		return spawnName[index];
	}
	public int getSpawnNumber(){
		return spawnNumber;
	}
}
