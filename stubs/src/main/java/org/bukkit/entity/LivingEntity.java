// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is in org.bukkit.stub.StubEntity).
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Damageable {
	EntityEquipment getEquipment();

	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);

	void setCanPickupItems(boolean pickup);

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	void setRemoveWhenFarAway(boolean remove);
}
