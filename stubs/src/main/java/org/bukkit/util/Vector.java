// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector subtract(Vector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	/**
	 * Private here, while Bukkit's Vector makes length public.
	 */
	private double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector normalize() {
		double len = length();
		x /= len;
		y /= len;
		z /= len;
		return this;
	}

	public double dot(Vector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
