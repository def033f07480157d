/*
 * Checks for a newer plugin build without downloading it. If one is found, it tells each online
 * player with the admin permission to run the update command. It is meant to run as a scheduled
 * Runnable.
 */
package me.apollo.backfromthedead.core;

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

	@Override
	public void run() {
		// NO_DOWNLOAD only asks for the result, so nothing is fetched here.
		Updater updater = new Updater(this.core, "backfromthedead", this.file, Updater.UpdateType.NO_DOWNLOAD, false);
		if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
			for (Player p : this.core.getServer().getOnlinePlayers()) {
				if (p.hasPermission("backfromthedead.admin")) {
					p.sendMessage(this.core.bftdChat + "an update is availible, type " + ChatColor.RED
							+ "/bftd update" + ChatColor.WHITE + " to begin downloading!");
				}
			}
		}
	}
}
