/*
 * Keeps per-player counts of player kills, zombie kills, deaths, transfusions and bandages in five
 * tables keyed by player name, plus one server-wide count of zombie-caused kills. StatEvent
 * handling adds to these counts and then calls checkStats, which promotes a player to bandit or
 * healer once their count reaches a threshold from the plugin. Joins seed zero entries so the
 * threshold checks always find a value. saveStats and loadStats persist everything through
 * YamlUtils under matching key names.
 */
package me.apollo.backfromthedead.backfromthedeadstats;

import java.util.Hashtable;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StatisticsMain implements Listener {
	private Core plugin;
	public StatisticsTab tab;
	public Hashtable<String, Integer> playerHasKilledxPlayers = new Hashtable<String, Integer>();
	public Hashtable<String, Integer> playerHasKilledxZombies = new Hashtable<String, Integer>();
	public Hashtable<String, Integer> playerHasDiedxTimes = new Hashtable<String, Integer>();
	public Hashtable<String, Integer> playerHasTransfusedxTimes = new Hashtable<String, Integer>();
	public Hashtable<String, Integer> playerHasBandagedxTimes = new Hashtable<String, Integer>();
	public int zombieKills = 0;
	
	/**
	 * Registers this listener with the server and builds the tab view, which receives this object
	 * so it can read the tables.
	 */
	public StatisticsMain(Core pl) {
		plugin = pl;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		tab = new StatisticsTab(this, plugin);
	}
	
	/**
	 * Sums into an existing entry or starts it at toAdd, so a first event of amount 3 stores 3
	 * rather than needing a prior zero.
	 */
	private void addToHashtable(Hashtable<String, Integer> table, String key, int toAdd)
	{
		if(table.containsKey(key))
		{
			int cur = table.get(key);
			table.put(key, cur + toAdd);
		}
		else
		{
			table.put(key, toAdd);
		}
	}
	
	@EventHandler 
	public void onPlayerDisconnect(PlayerQuitEvent e)
	{
		// Only marks players the tab already tracks, and sets false rather than removing them.
		if(plugin.tabapienabled && tab.isViewingTab.containsKey(e.getPlayer().getName()))
		{
			tab.isViewingTab.put(e.getPlayer().getName(), false);
		}
	}
	
	@EventHandler
	public void onPlayerConnect(PlayerJoinEvent e)
	{
		// checkStats unboxes the kill and transfuse entries, so every joining player needs an
		// entry; existing counts, including loaded ones, are left alone.
		String key = e.getPlayer().getName();
		if(!playerHasKilledxPlayers.containsKey(key))
		{
			playerHasKilledxPlayers.put(key, 0);
		}
		if(!playerHasKilledxZombies.containsKey(key))
		{
			playerHasKilledxZombies.put(key, 0);
		}
		if(!playerHasDiedxTimes.containsKey(key))
		{
			playerHasDiedxTimes.put(key, 0);
		}
		if(!playerHasTransfusedxTimes.containsKey(key))
		{
			playerHasTransfusedxTimes.put(key, 0);
		}
		if(!playerHasBandagedxTimes.containsKey(key))
		{
			playerHasBandagedxTimes.put(key, 0);
		}
	}
	
	/**
	 * Zeroes all five per-player tables; the server-wide zombieKills count is not touched.
	 */
	public void resetStats(String key)
	{
		playerHasKilledxPlayers.put(key, 0);
		playerHasKilledxZombies.put(key, 0);
		playerHasDiedxTimes.put(key, 0);
		playerHasTransfusedxTimes.put(key, 0);
		playerHasBandagedxTimes.put(key, 0);
	}
	
	@EventHandler
	public void onStatChange(StatEvent e)
	{
		switch(e.getCause())
		{
		case PLAYERHASKILLEDPLAYER:
			addToHashtable(playerHasKilledxPlayers, e.getKey(), e.getAmount());
			break;
		case PLAYERHASKILLEDZOMBIE:
			addToHashtable(playerHasKilledxZombies, e.getKey(), e.getAmount());
			break;
		case PLAYERKILLEDBYZOMBIE:
			// Adds one to the global counter whatever the event amount, and changes no per-player
			// table.
			zombieKills++;
			break;
		case PLAYERBANDAGE:
			addToHashtable(playerHasBandagedxTimes, e.getKey(), e.getAmount());
			break;
		case PLAYERTRANSFUSE:
			addToHashtable(playerHasTransfusedxTimes, e.getKey(), e.getAmount());
			break;
		case PLAYERDEATH:
			addToHashtable(playerHasDiedxTimes, e.getKey(), e.getAmount());
			break;
		}
		
		// Runs after every cause, so with killsForBandit 5 a player at 4 kills who gets a kill
		// event of 1 reaches 5 and is promoted here.
		checkStats(e.getKey());
	}
	
	public void checkStats(String key)
	{
		if(playerHasKilledxPlayers.get(key) >= plugin.killsForBandit)
		{
			// The membership check makes promotion and its chat message happen once, even though
			// checkStats runs after every later event.
			if(!plugin.bftdz.bandits.contains(key))
			{
				plugin.bftdz.addBandit(key);
				Bukkit.getPlayer(key).sendMessage(plugin.bftdChat + "You are now a bandit!");
			}
		}
		
		if(playerHasTransfusedxTimes.get(key) >= plugin.healsForHealer)
		{
			if(!plugin.bftdz.healer.contains(key))
			{
				plugin.bftdz.addHealer(key);
				Bukkit.getPlayer(key).sendMessage(plugin.bftdChat + "You are now a healer!");
			}
		}
	}
	
	public int getZombieKills()
	{
		return zombieKills;
	}
	
	public void saveStats()
	{
		YamlUtils util = new YamlUtils(plugin);
		util.writeHashTable("playerHasKilledPlayers", playerHasKilledxPlayers);
		util.writeHashTable("playerHasKilledZombies", playerHasKilledxZombies);
		util.writeHashTable("playerHasDied", playerHasDiedxTimes);
		util.writeHashTable("playerHasTransfused", playerHasTransfusedxTimes);
		util.writeHashTable("playerHasBandaged", playerHasBandagedxTimes);
		// The key names written here must match those loadStats reads.
		util.writeInt("zombieKills", zombieKills);
	}
	
	public void loadStats()
	{
		YamlUtils util = new YamlUtils(plugin);
		// Each missing table comes back null and is replaced by an empty one, so later lookups
		// never run on null tables.
		playerHasKilledxPlayers = util.readHashTable("playerHasKilledPlayers");
		if(playerHasKilledxPlayers == null)
		{
			playerHasKilledxPlayers = new Hashtable<String, Integer>();
		}
		playerHasKilledxZombies = util.readHashTable("playerHasKilledZombies");
		if(playerHasKilledxZombies == null)
		{
			playerHasKilledxZombies = new Hashtable<String, Integer>();
		}
		playerHasDiedxTimes = util.readHashTable("playerHasDied");
		if(playerHasDiedxTimes == null)
		{
			playerHasDiedxTimes = new Hashtable<String, Integer>();
		}
		playerHasTransfusedxTimes = util.readHashTable("playerHasTransfused");
		if(playerHasTransfusedxTimes == null)
		{
			playerHasTransfusedxTimes = new Hashtable<String, Integer>();
		}
		playerHasBandagedxTimes = util.readHashTable("playerHasBandaged");
		if(playerHasBandagedxTimes == null)
		{
			playerHasBandagedxTimes = new Hashtable<String, Integer>();
		}
		zombieKills = util.readInt("zombieKills");
	}
}
