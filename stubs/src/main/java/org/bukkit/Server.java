// Stand-in of a Bukkit server: loads the plug-ins, hands them the console's lines and stops them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Server() {
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.put(name, new World(name));
		}
	}

	// Started from its jar: the plug-ins are the jars in plugins/.
	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		URL[] urls = new URL[jars == null ? 0 : jars.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		new Server().run(new URLClassLoader(urls, Server.class.getClassLoader()), new InputStreamReader(System.in));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	// Enables every plug-in whose plugin.yml the loader finds, runs the console until stop or its end, then disables them.
	public void run(ClassLoader loader, Reader console) throws Exception {
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			try (InputStream stream = url.openStream()) {
				PluginDescriptionFile description = new PluginDescriptionFile(stream);
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
				plugin.initialize(this, description);
				plugins.add(plugin);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
		BufferedReader reader = new BufferedReader(console);
		String line;
		while ((line = reader.readLine()) != null && !line.trim().equals("stop")) {
			try {
				handle(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private void handle(String[] words) {
		boolean typed = words.length > 1 && words[1].startsWith("/");
		switch (typed ? "/" : words[0]) {
		case "join":
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
			break;
		case "op":
			player(words[1]).setOp(true);
			break;
		case "move":
			player(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), 0));
			break;
		case "respawn":
			Player player = player(words[1]);
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn(player.getWorld()));
			pluginManager.callEvent(event);
			player.teleport(event.getRespawnLocation());
			break;
		case "/":
			String command = words[1].substring(1).toLowerCase();
			for (JavaPlugin plugin : plugins) {
				if (plugin.getDescription().getCommands().containsKey(command)) {
					// The return value of onCommand is ignored here, whereas Bukkit shows the
					// command's usage from plugin.yml when it is false.
					plugin.onCommand(player(words[0]), new Command(command), command, Arrays.copyOfRange(words, 2, words.length));
					return;
				}
			}
			player(words[0]).sendMessage("Unknown command");
			break;
		default:
			System.out.println("Unknown command");
		}
	}

	// A player comes online the first time at the spawn of world.
	private Player player(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, spawn(getWorld("world"))));
	}

	/**
	 * Every world's spawn is the fixed point 0 64 0 with yaw 0 in this stub, unlike Bukkit, where
	 * each world keeps its own spawn location.
	 */
	private static Location spawn(World world) {
		return new Location(world, 0, 64, 0, 0, 0);
	}
}
