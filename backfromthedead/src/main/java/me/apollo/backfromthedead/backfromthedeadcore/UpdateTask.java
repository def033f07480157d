/*
 * Checks for a newer release of the plugin without downloading it. When one exists, every online
 * player holding backfromthedead.admin is told to run /bftd update.
 */
package me.apollo.backfromthedead.backfromthedeadcore;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class UpdateTask implements Runnable {
	File file;
	private Core core;

	public UpdateTask(Core core, File runFile) {
		this.core = core;
		this.file = runFile;
	}
	
	public void run() {
		// NO_DOWNLOAD asks Updater only to check.
		Updater updater = new Updater(core, "backfromthedead", file, Updater.UpdateType.NO_DOWNLOAD, false);
		if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
			for(Player p : core.getServer().getOnlinePlayers()) {
				if(p.hasPermission("backfromthedead.admin")) {
					p.sendMessage(core.bftdChat + "an update is availible, type " + ChatColor.RED + "/bftd update" + ChatColor.WHITE + " to begin downloading!");
				}
			}
		}
	}
}
