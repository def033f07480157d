// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: a 16x16 column of a flat world.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	/** Block at chunk-relative x/z (0..15) and absolute y. */
	public Block getBlock(int bx, int y, int bz) {
		return world.getBlockAt((x << 4) + bx, y, (z << 4) + bz);
	}
}
