/*
 * A serializable snapshot of a dPlayer. The constructor copies every flag, the thirst and the
 * visibility, and wraps the location and held item in serializable forms. unserialize rebuilds a
 * dPlayer from it against a Core. All fields are final, so a snapshot does not change after it is
 * created.
 */
package me.apollo.backfromthedead.dayz;

import java.io.Serializable;

import me.apollo.backfromthedead.core.Core;
import me.apollo.backfromthedead.utils.SerializableItemStack;
import me.apollo.backfromthedead.utils.SerializableLocation;

import org.bukkit.Bukkit;

public class dPlayerS implements Serializable {

	/**
	 * An explicit id keeps earlier snapshots loadable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5755005388979951426L;

	private final String name;

	public final boolean isBleeding;
	public final boolean isHealing;
	public final boolean isTransfusing;
	public final boolean isBoosting;
	public final boolean isDyingOfThirst;
	public final boolean isMoving;
	public final boolean isHealer;
	public final boolean isBandit;
	public final boolean hasSpawned;

	public final int thirstLevel;
	public final int currentVisiblity;

	public final SerializableLocation position;

	public final SerializableItemStack lastInteractedItem;

	public dPlayerS(dPlayer p, Core c) {
		this.name = p.getName();
		this.isBleeding = p.isBleeding;
		this.isHealing = p.isHealing;
		this.isTransfusing = p.isTransfusing;
		this.isBoosting = p.isBoosting;
		this.isDyingOfThirst = p.isDyingOfThirst;
		this.isMoving = p.isMoving;
		this.isHealer = p.isHealer;
		this.isBandit = p.isBandit;
		this.thirstLevel = p.thirstLevel;
		this.currentVisiblity = p.currentVisiblity;
		// On a dPlayer built for an offline player these values can be null, and they are passed
		// to the wrappers unchanged.
		this.position = new SerializableLocation(p.position);
		this.lastInteractedItem = new SerializableItemStack(p.lastInteractedItem);
		// With command spawns hasSpawned is copied from the player. Otherwise it is true, as for
		// every player in that mode.
		if (c.sType == Core.spawnType.command) {
			this.hasSpawned = p.hasSpawned;
		} else {
			this.hasSpawned = true;
		}
	}

	public String getName() {
		return name;
	}

	public dPlayer unserialize(Core core) {
		// The new dPlayer first gets the constructor defaults, including the live location if the
		// player is online. The assignments below then overwrite each of those with the stored
		// values.
		dPlayer toReturn = new dPlayer(name, core);

		toReturn.isBleeding = this.isBleeding;
		toReturn.isHealing = this.isHealing;
		toReturn.isTransfusing = this.isTransfusing;
		toReturn.isBoosting = this.isBoosting;
		toReturn.isDyingOfThirst = this.isDyingOfThirst;
		toReturn.isMoving = this.isMoving;
		toReturn.isHealer = this.isHealer;
		toReturn.isBandit = this.isBandit;
		toReturn.thirstLevel = this.thirstLevel;
		toReturn.currentVisiblity = this.currentVisiblity;
		// The location is resolved through the server running when the snapshot is loaded.
		toReturn.position = this.position.getLocation(Bukkit.getServer());
		toReturn.lastInteractedItem = this.lastInteractedItem.unbox();
		// hasSpawned is restored as saved, replacing the default the constructor chose from the
		// current spawn mode.
		toReturn.hasSpawned = this.hasSpawned;
		return toReturn;
	}
}
