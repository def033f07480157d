/*
 * Holds the mutable DayZ state for one player, keyed by name, which the tasks read and write
 * directly. The constructor and resetStatus set the same defaults, with hasSpawned false only when
 * spawns come from a command. serialize turns the state into a dPlayerS snapshot.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class dPlayer {

	private Core main;
	public String name;

	public boolean isBleeding;
	public boolean isHealing;
	public boolean isTransfusing;
	public boolean isBoosting;
	public boolean isDyingOfThirst;
	public boolean isMoving;
	public boolean isHealer;
	public boolean isBandit;
	public boolean hasSpawned;

	public int thirstLevel;
	public int currentVisiblity;

	public Location position;

	public ItemStack lastInteractedItem;

	public Player getPlayer() {
		// Looked up by name on every call, so the result changes as the player joins or leaves.
		return Bukkit.getPlayer(name);
	}

	public String getName() {
		return name;
	}

	public void resetStatus(Player p) {
		isMoving = false;
		isBleeding = false;
		isHealing = false;
		isTransfusing = false;
		isBoosting = false;
		isDyingOfThirst = false;
		isHealer = false;
		isBandit = false;
		if (main.sType == Core.spawnType.command) {
			hasSpawned = false;
		} else {
			hasSpawned = true;
		}
		// Thirst restarts full at the configured maximum. resetStatus does not change
		// currentVisiblity.
		thirstLevel = main.maxThirst;
		// Position and held item are refreshed only for a living, online player; otherwise they
		// keep their earlier values.
		if (!p.isDead() && p.isOnline()) {
			position = getPlayer().getLocation();
			lastInteractedItem = getPlayer().getItemInHand();
		}
	}

	public dPlayer(String s, Core c) {
		name = s;
		main = c;
		isMoving = false;
		isBleeding = false;
		isHealing = false;
		isTransfusing = false;
		isBoosting = false;
		isDyingOfThirst = false;
		isHealer = false;
		isBandit = false;
		if (c.sType == Core.spawnType.command) {
			hasSpawned = false;
		} else {
			hasSpawned = true;
		}
		thirstLevel = main.maxThirst;
		// If the player is not online, position and lastInteractedItem stay null.
		if ((Bukkit.getPlayer(s) != null) && Bukkit.getPlayer(s).isOnline()) {
			position = Bukkit.getPlayer(s).getLocation();
			lastInteractedItem = Bukkit.getPlayer(s).getItemInHand();
		}
	}

	public dPlayerS serialize() {
		return new dPlayerS(this, main);
	}
}
