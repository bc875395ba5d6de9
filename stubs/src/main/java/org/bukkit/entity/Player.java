// Stand-in of Bukkit's Player: prints what it is told and each change of its place.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private Location location;
	private boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Prints each new place with whole values bare (70.0 as 70), unlike Bukkit, whose teleport
	 * prints nothing. The tests read these lines.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " is at " + location.getWorld().getName() + " " + number(location.getX()) + " "
				+ number(location.getY()) + " " + number(location.getZ()) + " " + number(location.getYaw()));
		return true;
	}

	private static String number(double value) {
		return value % 1 == 0 ? "" + (long) value : "" + (float) value;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	// No plugin.yml here declares a permission, and an undeclared one goes to ops alone.
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
