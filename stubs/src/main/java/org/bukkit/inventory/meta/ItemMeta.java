// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is org.bukkit.stub.StubItemMeta).
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
	boolean hasDisplayName();

	String getDisplayName();

	void setDisplayName(String name);

	boolean hasLore();

	List<String> getLore();

	void setLore(List<String> lore);

	ItemMeta clone();
}
