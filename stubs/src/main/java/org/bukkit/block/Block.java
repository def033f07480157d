// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: a view of one block position.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.stub.StubWorld;

public class Block {
	private final StubWorld world;
	private final int x, y, z;

	public Block(StubWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.typeAt(x, y, z);
	}

	public void setType(Material type) {
		world.setTypeAt(x, y, z, type);
	}

	public BlockState getState() {
		if (getType() == Material.CHEST) {
			return new Chest(this, world.chestInventory(x, y, z));
		}
		return new BlockState(this);
	}
}
