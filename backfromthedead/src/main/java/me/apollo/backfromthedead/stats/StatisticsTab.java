/*
 * Renders one player's statistics into the tab list through TabAPI, reading the per-player tables
 * that StatisticsMain exposes. Construction schedules StatisticsTabTask on the main thread,
 * repeating from the start. setPlayerStatTab raises this plugin's TabAPI priority and writes label
 * and value cells in a layout picked from the server's maximum player count, while resetTab lowers
 * the priority and clears the list. isViewingTab holds a flag per player name, which
 * StatisticsMain sets false on quit.
 */
package me.apollo.backfromthedead.stats;

import java.util.Hashtable;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.mcsg.double0negative.tabapi.TabAPI;

public class StatisticsTab {
private StatisticsMain main;
private Core plugin;
public Hashtable<String, Boolean> isViewingTab = new Hashtable<String, Boolean>();
public StatisticsTab(StatisticsMain statisticsMain, Core plugin) {
	this.main = statisticsMain;
	this.plugin = plugin;
	// Delay 0 and period 20 ticks: the task first runs right away and then about once a second.
	Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,
			new StatisticsTabTask(this), 0, 20);
}

public void setPlayerStatTab(Player p) {
	// Sets priority 2 before writing any cells; resetTab sets -2 when the view is cleared.
	TabAPI.setPriority(plugin, p, 2);
	// Branches on max players, largest first: above 61 only a notice is shown; 41 to 61 and 20 or
	// fewer share one layout with a label and its value under each first index; 21 to 40 packs up
	// to three cells per first index, leaving cell 1,0 empty. A 30-slot server takes the third
	// branch.
	if (Bukkit.getMaxPlayers() > 61) {
		TabAPI.setTabString(plugin, p, 0, 0, ChatColor.RED + "Unsupported");
	} else if (Bukkit.getMaxPlayers() > 40){
		TabAPI.setTabString(plugin, p, 0, 0, ChatColor.RED + "==BFTD Stats==");
		TabAPI.setTabString(plugin, p, 1, 0, ChatColor.BLUE + "Zombies Killed");
		TabAPI.setTabString(plugin, p, 1, 1, ChatColor.BLUE + getStat(StatType.PLAYERHASKILLEDZOMBIE, p)
				+ TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 2, 0, ChatColor.BLUE + "Players killed");
		TabAPI.setTabString(plugin, p, 2, 1, ChatColor.BLUE + getStat(StatType.PLAYERHASKILLEDPLAYER, p)
				+ TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 3, 0, ChatColor.BLUE + "Deaths");
		TabAPI.setTabString(plugin, p, 3, 1, ChatColor.BLUE + getStat(StatType.PLAYERDEATH, p) + TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 4, 0, ChatColor.BLUE + "Bandages Used");
		TabAPI.setTabString(plugin, p, 4, 1, ChatColor.BLUE + getStat(StatType.PLAYERBANDAGE, p) + TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 5, 0, ChatColor.BLUE + "Transfusions");
		TabAPI.setTabString(plugin, p, 5, 1, ChatColor.BLUE + getStat(StatType.PLAYERTRANSFUSE, p) + TabAPI.nextNull());
	}else if (Bukkit.getMaxPlayers() > 20) {
		TabAPI.setTabString(plugin, p, 0, 0, ChatColor.RED + "==BFTD Stats==");
		TabAPI.setTabString(plugin, p, 1, 1, ChatColor.BLUE + "Zombies Killed");
		TabAPI.setTabString(plugin, p, 1, 2, ChatColor.BLUE + getStat(StatType.PLAYERHASKILLEDZOMBIE, p)
				+ TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 2, 0, ChatColor.BLUE + "Players killed");
		TabAPI.setTabString(plugin, p, 2, 1, ChatColor.BLUE + getStat(StatType.PLAYERHASKILLEDPLAYER, p)
				+ TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 2, 2, ChatColor.BLUE + "Deaths");
		TabAPI.setTabString(plugin, p, 3, 0, ChatColor.BLUE + getStat(StatType.PLAYERDEATH, p) + TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 3, 1, ChatColor.BLUE + "Bandages Used");
		TabAPI.setTabString(plugin, p, 3, 2, ChatColor.BLUE + getStat(StatType.PLAYERBANDAGE, p) + TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 4, 0, ChatColor.BLUE + "Transfusions");
		TabAPI.setTabString(plugin, p, 4, 1, ChatColor.BLUE + getStat(StatType.PLAYERTRANSFUSE, p) + TabAPI.nextNull());
	} else {
		TabAPI.setTabString(plugin, p, 0, 0, ChatColor.RED + "==BFTD Stats==");
		TabAPI.setTabString(plugin, p, 1, 0, ChatColor.BLUE + "Zombies Killed");
		TabAPI.setTabString(plugin, p, 1, 1, ChatColor.BLUE + getStat(StatType.PLAYERHASKILLEDZOMBIE, p)
				+ TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 2, 0, ChatColor.BLUE + "Players killed");
		TabAPI.setTabString(plugin, p, 2, 1, ChatColor.BLUE + getStat(StatType.PLAYERHASKILLEDPLAYER, p)
				+ TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 3, 0, ChatColor.BLUE + "Deaths");
		TabAPI.setTabString(plugin, p, 3, 1, ChatColor.BLUE + getStat(StatType.PLAYERDEATH, p) + TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 4, 0, ChatColor.BLUE + "Bandages Used");
		TabAPI.setTabString(plugin, p, 4, 1, ChatColor.BLUE + getStat(StatType.PLAYERBANDAGE, p) + TabAPI.nextNull());
		TabAPI.setTabString(plugin, p, 5, 0, ChatColor.BLUE + "Transfusions");
		TabAPI.setTabString(plugin, p, 5, 1, ChatColor.BLUE + getStat(StatType.PLAYERTRANSFUSE, p) + TabAPI.nextNull());
	}
	// Called once after every cell is set rather than after each cell.
	TabAPI.updatePlayer(p);
}

public void resetTab(Player p) {
	TabAPI.setPriority(plugin, p, -2);
	TabAPI.resetTabList(p);
	TabAPI.updatePlayer(p);
}

/**
 * Returns the count as text; a name with no entry reads as "null", since String.valueOf of a null
 * Integer gives that. PLAYERKILLEDBYZOMBIE gives an empty string because that count is
 * server-wide, not per player.
 */
public String getStat(StatType type, Player p) {
	switch (type) {
	case PLAYERBANDAGE:
		return String.valueOf(main.playerHasBandagedxTimes.get(p.getName()));
	case PLAYERHASKILLEDPLAYER:
		return String.valueOf(main.playerHasKilledxPlayers.get(p.getName()));
	case PLAYERHASKILLEDZOMBIE:
		return String.valueOf(main.playerHasKilledxZombies.get(p.getName()));
	case PLAYERKILLEDBYZOMBIE:
		return "";
	case PLAYERTRANSFUSE:
		return String.valueOf(main.playerHasTransfusedxTimes.get(p.getName()));
	case PLAYERDEATH:
		return String.valueOf(main.playerHasDiedxTimes.get(p.getName()));
	default:
		return "";
	}
}
}
