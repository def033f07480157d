// Stand-in for the EpicBossRecoded plug-in (not the real thing): its api knows which entities are bosses.
package me.ThaH3lper.com;

import org.bukkit.plugin.java.JavaPlugin;

public class EpicBoss extends JavaPlugin {
	public API api = new API();
}
