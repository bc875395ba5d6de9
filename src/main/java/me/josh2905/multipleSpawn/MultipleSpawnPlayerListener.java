/*
 * Sends players to a random spawn taken from the plugin's loaded arrays. Respawns always get one
 * when any spawn is loaded; joins get one only the first time a name is seen, and names are kept
 * one per line in players.txt.
 */
package me.josh2905.multipleSpawn;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class MultipleSpawnPlayerListener extends PlayerListener {	

	/**
	 * Static, set by the constructor, so the handlers reach the plugin that registered this
	 * listener.
	 */
	public static MultipleSpawn plugin;	
	Logger log = Logger.getLogger("Minecraft");   	

	public MultipleSpawnPlayerListener(MultipleSpawn multipleSpawn) {
		plugin = multipleSpawn;
	}

	public void onPlayerRespawn(PlayerRespawnEvent event) {         	            	

		// With no spawns loaded the event is left alone and the normal respawn point applies.
		if(plugin.getSpawnNumber() != 0){

			// Yields 1 to n, matching the 1-based arrays: with 3 spawns, random 0.0 gives 1 and
			// 0.99 gives 3.97, truncated to 3.
			int r = (int) (Math.random() * plugin.getSpawnNumber() + 1);

			Player player = event.getPlayer();        		
			event.setRespawnLocation(plugin.getLocation(r));                         
			log.info("[MultipleSpawn] " + player.getName() + " spawned at Spawn "+ r + " " + plugin.getSpawnName(r));	
			player.sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.YELLOW + "Arrived at " + ChatColor.WHITE + plugin.getSpawnName(r));
		}
	}
	public void onPlayerJoin(PlayerJoinEvent event){	

		String playerName = event.getPlayer().getName();
		boolean found = false;
		try 
		{		    
			String str;

			BufferedReader br = new BufferedReader(new FileReader("plugins/MultipleSpawn/players.txt"));

			do {

				// Reading stops at the first exact, case-sensitive match or at end of file.
				str = br.readLine();
				if (str != null)
					found = (str.equals(playerName));
			} while ((str != null) && (!found));

			br.close();
			// first join: remember the player and send them to a random spawn
			if(!found){
				try 
				{          
					Writer output = new FileWriter("plugins/MultipleSpawn/players.txt", true);
					// The name is appended before any teleport, so the player counts as seen even
					// when no spawn exists yet.
					output.write(playerName + "\r\n");
					output.close();

					if(plugin.getSpawnNumber()!= 0){
						int r = (int) (Math.random() * plugin.getSpawnNumber() + 1);                           

						event.getPlayer().teleport(plugin.getLocation(r)); 

						log.info("[MultipleSpawn] " + playerName + " spawned at Spawn "+ r + " : " + plugin.getSpawnName(r));
						event.getPlayer().sendMessage(ChatColor.GREEN + "[MultipleSpawn]" + ChatColor.YELLOW + "Arrived at " + ChatColor.WHITE + plugin.getSpawnName(r));                   

					}                                                               

				}  catch(IOException x)
				{
					System.out.println(x.toString());
				}    		  
			}

		}
		catch(IOException x)
		{
			// A missing players.txt ends up here, so the join goes on unchanged.
			System.out.println(x.toString());
		}
	}
}
