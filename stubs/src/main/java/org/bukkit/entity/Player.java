// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is in org.bukkit.stub.StubEntity).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	String getDisplayName();

	boolean isOnline();

	boolean isSneaking();

	boolean isSprinting();

	int getFoodLevel();

	void setFoodLevel(int value);

	void setExp(float exp);

	void setLevel(int level);
}
