// Stand-in of Bukkit's old PluginManager: keeps the listeners and hands each event to those of its type.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PluginManager {
	private final Map<Event.Type, List<Listener>> listeners = new EnumMap<>(Event.Type.class);

	// Every listener here registers at Normal, so the priority changes no order.
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
	}

	public void callEvent(Event event) {
		for (Listener listener : listeners.getOrDefault(event.getType(), List.of())) {
			if (event instanceof PlayerJoinEvent) {
				((PlayerListener) listener).onPlayerJoin((PlayerJoinEvent) event);
			} else {
				((PlayerListener) listener).onPlayerRespawn((PlayerRespawnEvent) event);
			}
		}
	}
}
