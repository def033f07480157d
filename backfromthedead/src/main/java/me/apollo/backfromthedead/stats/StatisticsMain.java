/*
 * Keeps per-player counts of kills, deaths, bandages and transfusions in name-keyed tables, plus
 * one server-wide count of players killed by zombies. Each StatEvent is routed by its cause into
 * the matching table, and checkStats then may mark an online player as bandit or healer once a
 * count reaches the plugin's thresholds. Joining players get zero entries in each table, and
 * saveStats and loadStats move all tables and the shared count through YamlUtils under fixed keys.
 * StatisticsTab reads the public tables directly to render each player's tab list.
 */
package me.apollo.backfromthedead.stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import me.apollo.backfromthedead.core.Core;
import me.apollo.backfromthedead.utils.YamlUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StatisticsMain implements Listener {

private Core plugin;

public StatisticsTab tab;

/**
 * Registers this object for events before building the tab view, whose constructor starts its
 * repeating refresh task.
 */
public StatisticsMain(Core plugin) {
	this.plugin = plugin;
	plugin.getServer().getPluginManager().registerEvents(this, plugin);
	tab = new StatisticsTab(this, plugin);

}

/**
 * Sorts the values in descending order. Each row's rank comes from the first index of its value,
 * so equal values share a rank. Each row's name is the first one findValue returns for that value
 * among the names not listed yet. With values 5, 3, 3 the rows read 1, 2, 2, each 3 with its own
 * name.
 */
public List<String> getLeaderboard(Hashtable<String, Integer> stats) {
	// Sorting ascending and then reversing gives the values highest first; the table passed in is
	// not reordered.
	List<Integer> list = new ArrayList<Integer>(stats.values());
	Collections.sort(list);
	Collections.reverse(list);
	List<String> toReturn = new ArrayList<String>();
	toReturn.add(ChatColor.AQUA + "===BackFromTheDead Leaderboard===");
	// Works on a copy so removing listed names leaves the caller's table intact; that removal is
	// what lets tied values map to different names.
	Hashtable<String, Integer> unlisted = new Hashtable<String, Integer>(stats);
	for (int value : list) {
		String name = findValue(value, unlisted);
		unlisted.remove(name);
		toReturn.add((list.indexOf(value) + 1) + ". " + name + ": "
				+ value);
	}
	return toReturn;

}

/**
 * Linear scan returning the first key whose value matches; Hashtable iteration order is
 * unspecified, so among ties any matching name may come first. Returns the text "null" when
 * nothing matches, including on an empty table.
 */
public String findValue(Integer value, Hashtable<String, Integer> stats) {
	for (Map.Entry<String, Integer> entry : stats.entrySet()) {
		if (entry.getValue().intValue() == value.intValue()) {
			return entry.getKey();
		}

	}

	return "null";
}

// Hashtables for stats
public Hashtable<String, Integer> playerHasKilledxPlayers = new Hashtable<String, Integer>();
public Hashtable<String, Integer> playerHasKilledxZombies = new Hashtable<String, Integer>();
public Hashtable<String, Integer> playerHasDiedxTimes = new Hashtable<String, Integer>();
public Hashtable<String, Integer> playerHasTransfusedxTimes = new Hashtable<String, Integer>();
public Hashtable<String, Integer> playerHasBandagedxTimes = new Hashtable<String, Integer>();
/**
 * Server-wide total, raised by one per PLAYERKILLEDBYZOMBIE event whatever its amount; not kept
 * per player.
 */
public int zombieKills = 0;

/**
 * With 3 stored, adding 2 gives 5; with no entry, adding 2 stores 2. Hashtable rejects null keys,
 * so a null key throws NullPointerException.
 */
private void addToHashtable(Hashtable<String, Integer> table, String key,
		int toAdd) {
	if (table.containsKey(key)) {
		int cur = table.get(key);
		table.put(key, cur + toAdd);
	} else {
		table.put(key, toAdd);
	}

}

@EventHandler
public void onPlayerDisconnect(PlayerQuitEvent event) {
	// Only overwrites an existing flag, so a name the tab never recorded gets no entry; with the
	// tab API disabled the map is left untouched.
	if (plugin.tabapienabled) {
		if (tab.isViewingTab.containsKey(event.getPlayer().getName())) {
			tab.isViewingTab.put(event.getPlayer().getName(), false);
		}
	}
}

@EventHandler
public void onPlayerConnect(PlayerJoinEvent event) {
	// Seeds zero in each table for a new name so later reads, such as getStat in the tab, show 0
	// instead of the text null; existing counts, including loaded ones, are kept.
	String key = event.getPlayer().getName();
	if (!playerHasKilledxPlayers.containsKey(key)) {
		playerHasKilledxPlayers.put(key, 0);
	}
	if (!playerHasKilledxZombies.containsKey(key)) {
		playerHasKilledxZombies.put(key, 0);
	}
	if (!playerHasDiedxTimes.containsKey(key)) {
		playerHasDiedxTimes.put(key, 0);
	}
	if (!playerHasTransfusedxTimes.containsKey(key)) {
		playerHasTransfusedxTimes.put(key, 0);
	}
	if (!playerHasBandagedxTimes.containsKey(key)) {
		playerHasBandagedxTimes.put(key, 0);
	}
}
/**
 * Zeroes all five per-player counts but leaves zombieKills alone; no checkStats follows, so bandit
 * and healer flags already set stay set.
 */
public void resetStats(String key) {
	playerHasKilledxPlayers.put(key, 0);
	playerHasKilledxZombies.put(key, 0);
	playerHasDiedxTimes.put(key, 0);
	playerHasTransfusedxTimes.put(key, 0);
	playerHasBandagedxTimes.put(key, 0);
}
@EventHandler
public void onStatChange(StatEvent event) {
	// Every cause except PLAYERKILLEDBYZOMBIE adds the event amount to one table under the event
	// key; that cause raises the shared total by exactly one and leaves the key's counts
	// unchanged.
	switch (event.getCause()) {
	case PLAYERBANDAGE:
		addToHashtable(playerHasBandagedxTimes, event.getKey(),
				event.getAmount());
		break;
	case PLAYERDEATH:
		addToHashtable(playerHasDiedxTimes, event.getKey(),
				event.getAmount());
		break;
	case PLAYERHASKILLEDPLAYER:
		addToHashtable(playerHasKilledxPlayers, event.getKey(),
				event.getAmount());
		break;
	case PLAYERHASKILLEDZOMBIE:
		addToHashtable(playerHasKilledxZombies, event.getKey(),
				event.getAmount());
		break;
	case PLAYERKILLEDBYZOMBIE:
		zombieKills++;
		break;
	case PLAYERTRANSFUSE:
		addToHashtable(playerHasTransfusedxTimes, event.getKey(),
				event.getAmount());
		break;
	default:
		break;

	}
	// Runs for every cause, so a threshold reached by any change is acted on at once.
	checkStats(event.getKey());

}

/**
 * Thresholds use >=, so with killsForBandit at 5 a count of 5 promotes. The flag is tested first
 * so the message is sent once per promotion.
 */
public void checkStats(String key) {
	Player p = Bukkit.getPlayer(key);
	// A name with no online player returns early; promotion then waits for a later stat change
	// while that player is online.
	if (p == null)
		return;
	if (playerHasKilledxPlayers.containsKey(key)) {
		if (playerHasKilledxPlayers.get(key) >= plugin.killsForBandit) {
			if (plugin.bftdz.getPlayer(p).isBandit == false) {
				p.sendMessage(plugin.bftdChat + "You are now a bandit!");
				plugin.bftdz.getPlayer(p).isBandit = true;
			}
		}
	}
	if (playerHasTransfusedxTimes.containsKey(key)) {
		if (playerHasTransfusedxTimes.get(key) >= plugin.healsForHealer) {
			if (plugin.bftdz.getPlayer(p).isHealer == false) {
				p.sendMessage(plugin.bftdChat + "You are now a healer!");
				plugin.bftdz.getPlayer(p).isHealer = true;
			}
		}
	}
}

public int getZombieKills() {
	return zombieKills;
}

/**
 * Each table and the total go under their own key; loadStats reads the same keys, so both must
 * change together.
 */
public void saveStats() {
	YamlUtils util = new YamlUtils(plugin);
	util.writeObject("playerHasKilledPlayers", playerHasKilledxPlayers);
	util.writeObject("playerHasKilledZombies", playerHasKilledxZombies);
	util.writeObject("playerHasDied", playerHasDiedxTimes);
	util.writeObject("playerHasTransfused", playerHasTransfusedxTimes);
	util.writeObject("playerHasBandaged", playerHasBandagedxTimes);
	util.writeInt("zombieKills", zombieKills);
}

@SuppressWarnings("unchecked")
public void loadStats() {
	// Each read is cast to a Hashtable and replaced by an empty one when null, so no table is null
	// after loading. New table objects replace the old ones, which StatisticsTab picks up because
	// it reads them through this object each time.
	YamlUtils util = new YamlUtils(plugin);

	playerHasKilledxPlayers = (Hashtable<String, Integer>) util
			.readObject("playerHasKilledPlayers");
	if (playerHasKilledxPlayers == null) {
		playerHasKilledxPlayers = new Hashtable<String, Integer>();
	}

	playerHasKilledxZombies = (Hashtable<String, Integer>) util
			.readObject("playerHasKilledZombies");
	if (playerHasKilledxZombies == null) {
		playerHasKilledxZombies = new Hashtable<String, Integer>();
	}

	playerHasDiedxTimes = (Hashtable<String, Integer>) util
			.readObject("playerHasDied");
	if (playerHasDiedxTimes == null) {
		playerHasDiedxTimes = new Hashtable<String, Integer>();
	}

	playerHasTransfusedxTimes = (Hashtable<String, Integer>) util
			.readObject("playerHasTransfused");
	if (playerHasTransfusedxTimes == null) {
		playerHasTransfusedxTimes = new Hashtable<String, Integer>();
	}

	playerHasBandagedxTimes = (Hashtable<String, Integer>) util
			.readObject("playerHasBandaged");
	if (playerHasBandagedxTimes == null) {
		playerHasBandagedxTimes = new Hashtable<String, Integer>();
	}

	zombieKills = util.readInt("zombieKills");

}
}
