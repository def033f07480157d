// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.block;

public class BlockState {
	public BlockState(Block block) {
	}
}
