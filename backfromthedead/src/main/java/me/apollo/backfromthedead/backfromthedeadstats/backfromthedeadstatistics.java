/*
 * Keeps per-player counters keyed by player name, plus one global count of players killed by
 * zombies, and updates them as stat change events arrive. Joining players get zero entries so
 * later lookups find a value. Each change is added to the counter its cause selects and then
 * checked against the plugin's bandit and healer thresholds. saveStats and loadStats move the five
 * tables and the global count to and from files through the yaml utility class. loadStats replaces
 * the table objects, so references held elsewhere to the old tables stop seeing updates.
 */
package me.apollo.backfromthedead.backfromthedeadstats;

import java.util.Hashtable;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class backfromthedeadstatistics implements Listener{

	private backfromthedeadmain plugin;
	
	public Hashtable<String,Integer> playerHasKilledxPlayers=new Hashtable<String,Integer>();
	public Hashtable<String,Integer> playerHasKilledxZombies=new Hashtable<String,Integer>();	
	public Hashtable<String,Integer> playerHasDiedxTimes=new Hashtable<String,Integer>();
	public Hashtable<String,Integer> playerHasTransfusedxTimes=new Hashtable<String,Integer>();
	public Hashtable<String,Integer> playerHasBandagedxTimes=new Hashtable<String,Integer>();
	public int zombieKills=0;

	public backfromthedeadstatistics(backfromthedeadmain plugin) {
		this.plugin=plugin;
		// Registering in the constructor means events reach this listener as soon as it is built.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Adds toAdd to the stored count, or stores toAdd as the first value when the key is absent; 3
	 * stored plus an amount of 1 gives 4.
	 */
	private void addToHashtable(Hashtable<String,Integer> table,String key,int toAdd){
		if(table.containsKey(key)){
			int cur=table.get(key);
			table.put(key,cur+toAdd);
		}else{
			table.put(key, toAdd);
		}
	}

	/**
	 * Seeds zeros only where no entry exists, so counts loaded from disk for returning players are
	 * kept and checkStats can unbox both values it reads.
	 */
	@EventHandler
	public void onPlayerConnect(PlayerJoinEvent e){
		String key=e.getPlayer().getName();
		if(!playerHasKilledxPlayers.containsKey(key))
			playerHasKilledxPlayers.put(key, 0);
		if(!playerHasKilledxZombies.containsKey(key))
			playerHasKilledxZombies.put(key, 0);	
		if(!playerHasDiedxTimes.containsKey(key))
			playerHasDiedxTimes.put(key, 0);
		if(!playerHasTransfusedxTimes.containsKey(key))
			playerHasTransfusedxTimes.put(key, 0);
		if(!playerHasBandagedxTimes.containsKey(key))
			playerHasBandagedxTimes.put(key, 0);
	}

	/**
	 * Zeroes all five per-player counters and leaves the global zombie kill count alone.
	 */
	public void resetStats(String key){
		playerHasKilledxPlayers.put(key, 0);
		playerHasKilledxZombies.put(key, 0);	
		playerHasDiedxTimes.put(key, 0);
		playerHasTransfusedxTimes.put(key, 0);
		playerHasBandagedxTimes.put(key, 0);
	}

	@EventHandler
	public void onStatChange(backfromthedeadstatchangeevent e){
		switch(e.getCause()){
		case PLAYERHASKILLEDPLAYER:
			addToHashtable(playerHasKilledxPlayers,e.getKey(),e.getAmount());
			break;
		case PLAYERHASKILLEDZOMBIE:
			addToHashtable(playerHasKilledxZombies,e.getKey(),e.getAmount());
			break;
		case PLAYERKILLEDBYZOMBIE:
			// This count is shared by all players and ignores the event's key and amount.
			zombieKills++;
			break;
		case PLAYERBANDAGE:
			addToHashtable(playerHasBandagedxTimes,e.getKey(),e.getAmount());
			break;
		case PLAYERTRANSFUSE:
			addToHashtable(playerHasTransfusedxTimes,e.getKey(),e.getAmount());
			break;
		case PLAYERDEATH:
			addToHashtable(playerHasDiedxTimes,e.getKey(),e.getAmount());
			break;
		}
		// Runs after every cause, including a zombie kill that changed no per-player table.
		checkStats(e.getKey());
	}

	public void checkStats(String key){
		// The membership tests make each promotion happen once. Both counts are unboxed, so the
		// key needs entries in both tables, as the join handler provides. The message goes to the
		// player of that name.
		if(playerHasKilledxPlayers.get(key)>=plugin.killsForBandit&&!plugin.bftdz.bandits.contains(key)){
			plugin.bftdz.addBandit(key);
			Bukkit.getPlayer(key).sendMessage(plugin.bftdChat+"You are now a bandit!");
		}
		if(playerHasTransfusedxTimes.get(key)>=plugin.healsForHealer&&!plugin.bftdz.healer.contains(key)){
			plugin.bftdz.addHealer(key);
			Bukkit.getPlayer(key).sendMessage(plugin.bftdChat+"You are now a healer!");
		}
	}

	public int getZombieKills(){
		return zombieKills;
	}
	
	/**
	 * Each value goes to its own file named after the title given here, and loadStats must read
	 * back with the same titles.
	 */
	public void saveStats(){
		backfromthedeadyamlutils util=new backfromthedeadyamlutils(plugin);
		util.writeHashTable("playerHasKilledPlayers", playerHasKilledxPlayers);
		util.writeHashTable("playerHasKilledZombies",playerHasKilledxZombies);
		util.writeHashTable("playerHasDied",playerHasDiedxTimes);
		util.writeHashTable("playerHasTransfused",playerHasTransfusedxTimes);
		util.writeHashTable("playerHasBandaged",playerHasBandagedxTimes);
		util.writeInt("zombieKills", zombieKills);
	}
	
	@SuppressWarnings("unchecked")
	public void loadStats(){
		backfromthedeadyamlutils util=new backfromthedeadyamlutils(plugin);
		// A missing or unreadable file yields null, which falls back to an empty table.
		playerHasKilledxPlayers=util.readHashTable("playerHasKilledPlayers");
		if(playerHasKilledxPlayers==null)
			playerHasKilledxPlayers = new Hashtable<String,Integer>();
		playerHasKilledxZombies=util.readHashTable("playerHasKilledZombies");
		if(playerHasKilledxZombies==null)
			playerHasKilledxZombies = new Hashtable<String,Integer>();
		playerHasDiedxTimes=util.readHashTable("playerHasDied");
		if(playerHasDiedxTimes==null)
			playerHasDiedxTimes = new Hashtable<String,Integer>();
		playerHasTransfusedxTimes=util.readHashTable("playerHasTransfused");
		if(playerHasTransfusedxTimes==null)
			playerHasTransfusedxTimes = new Hashtable<String,Integer>();
		playerHasBandagedxTimes=util.readHashTable("playerHasBandaged");
		if(playerHasBandagedxTimes==null)
			playerHasBandagedxTimes = new Hashtable<String,Integer>();
		// readInt gives 0 when the file does not exist.
		zombieKills=util.readInt("zombieKills");
	}
}
