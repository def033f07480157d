package me.apollo.backfromthedead.utils;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

/**
 * Holds a location as its world name and coordinates, so it can be written with Java
 * serialization. A null location is kept as a null world name.
 */
public class SerializableLocation implements Serializable {

	/**
	 * Fixed so files saved earlier still read back while the fields stay the same.
	 */
	private static final long serialVersionUID = -2710383927134185373L;
	private String world;
	private double x, y, z;
	private float yaw, pitch;

	public SerializableLocation(Location location) {
		if (location != null) {
			world = location.getWorld().getName();
			x = location.getX();
			y = location.getY();
			z = location.getZ();
			yaw = location.getYaw();
			pitch = location.getPitch();
		}
	}

	/**
	 * Null when built from null or when the named world is not loaded.
	 */
	public Location getLocation(Server server) {
		if (world == null) {
			return null;
		}
		World w = server.getWorld(world);
		if (w == null) {
			return null;
		}
		return new Location(w, x, y, z, yaw, pitch);
	}

}
