// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is in org.bukkit.stub.StubEntity).
package org.bukkit.entity;

public interface Giant extends Monster {
}
