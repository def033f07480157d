// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.entity;

/**
 * Bukkit's enum has more types, plus ids, names, fromName and entity classes.
 */
public enum EntityType {
	DROPPED_ITEM(false), EXPERIENCE_ORB(false), ARROW(false), SNOWBALL(false), FIREBALL(false), ENDER_PEARL(false),
	PRIMED_TNT(false), FALLING_BLOCK(false), CREEPER(true), SKELETON(true), SPIDER(true), GIANT(true), ZOMBIE(true),
	SLIME(true), GHAST(true), PIG_ZOMBIE(true), ENDERMAN(true), CAVE_SPIDER(true), SILVERFISH(true), BLAZE(true),
	MAGMA_CUBE(true), ENDER_DRAGON(true), WITHER(true), BAT(true), WITCH(true), PIG(true), SHEEP(true), COW(true),
	CHICKEN(true), SQUID(true), WOLF(true), MUSHROOM_COW(true), SNOWMAN(true), OCELOT(true), IRON_GOLEM(true),
	HORSE(true), VILLAGER(true), PLAYER(true);

	private final boolean alive;

	EntityType(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}
}
