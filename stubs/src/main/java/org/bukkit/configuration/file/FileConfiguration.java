// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	protected FileConfiguration() {
	}
}
