/*
 * Redraws the stats tab list on each run for every online player whose isViewingTab flag is true;
 * StatisticsTab schedules this every 20 ticks.
 */
package me.apollo.backfromthedead.stats;

import java.util.Enumeration;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StatisticsTabTask implements Runnable {

StatisticsTab tab;

public StatisticsTabTask(StatisticsTab tab) {
	super();
	this.tab = tab;
}

@Override
public void run() {

	Enumeration<String> keys = tab.isViewingTab.keys();
	while (keys.hasMoreElements()) {
		String key = keys.nextElement();
		// A null result means no matching player is online, so that name is skipped.
		Player p = Bukkit.getPlayer(key);
		if (p != null) {
			if (p.isOnline()) {
				if (tab.isViewingTab.get(key)) {
					tab.setPlayerStatTab(p);
				}
			}

		}
	}

}
}
