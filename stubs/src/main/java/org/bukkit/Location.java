// Stand-in of Bukkit's Location: a world, a point in it and a yaw; no one here reads the pitch.
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;
	private final float yaw;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}
}
