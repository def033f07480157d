/*
 * When a player dies from a qualifying cause in an enabled world, this listener spawns a zombie at
 * the death spot and records its UUID. Depending on the plugin's flags, it equips the zombie
 * either with the player's own gear or with the configured armor. In the player-gear mode it also
 * moves the player's drops into a table keyed by the zombie's UUID. When a tracked zombie dies,
 * those stored drops become its loot and both tracking entries are removed. While a tracked zombie
 * is alive and invincibility is on, the combust handler stops it burning.
 */
package me.apollo.backfromthedead;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_4_6.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftZombie;
import org.bukkit.craftbukkit.v1_4_6.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class backfromthedeadlistener implements Listener {
	
	public backfromthedeadmain plugin;
	/**
	 * Last zombie spawned by any death; each new spawn overwrites it.
	 */
	public LivingEntity zombie = null;	
	/**
	 * UUIDs of zombies spawned here; an entry is added at spawn and removed when that zombie dies.
	 */
	public List<UUID> zombieID = new ArrayList<UUID>();
	/**
	 * Drops taken from dead players, keyed by the UUID of the zombie that will drop them; filled
	 * only in automode.
	 */
	public Hashtable<UUID, List<ItemStack>> playerDrops = new Hashtable<UUID, List<ItemStack>>();

	public backfromthedeadlistener(backfromthedeadmain plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDeath(EntityDeathEvent event) {
		if (event.getEntity() instanceof Player) {
			// A zombie damager counts only when pveDeath is set, and a player damager only when
			// pvpDeath is set.
			boolean killedByMonster = false,killedByPlayer=false;
			boolean checkForEnabled=false;
			Player deadPlayer = (Player) event.getEntity();
			if(deadPlayer.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
				EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) deadPlayer.getLastDamageCause();
				if(entityDamageByEntityEvent.getDamager() instanceof Zombie && plugin.pveDeath)
					killedByMonster = true;
				else if(entityDamageByEntityEvent.getDamager() instanceof Player && plugin.pvpDeath)
					killedByPlayer = true;
			}
			// otherDeath alone enables a spawn whatever the cause; e.g. a zombie kill with
			// pveDeath false and otherDeath true still spawns.
			if((killedByPlayer || killedByMonster) || plugin.otherDeath){
				checkForEnabled = true;
			}
			if (checkForEnabled == true) {
				// The permission is checked on the dead player, not on anyone else.
				if (deadPlayer.hasPermission("backfromthedead.spawn")) {
					if (plugin.CheckIfEnabledWorld(deadPlayer.getWorld())) {
						zombie = deadPlayer.getWorld().spawnCreature(deadPlayer.getLocation(), EntityType.ZOMBIE);
						zombieID.add(zombie.getUniqueId());
						
						// The server-side handle is needed for setEquipment with numeric slot
						// indices.
						net.minecraft.server.v1_4_6.EntityLiving ent = ((CraftLivingEntity)zombie).getHandle();
						if (plugin.zombArmor) {
							if (plugin.automode) {
								setEntityEquipsFromPlayer(ent,deadPlayer);
								List<ItemStack> drops = event.getDrops();
								// The copy is required because the event list is cleared below;
								// storing the event list itself would leave an empty list.
								List<ItemStack> dropsToStore = new ArrayList<ItemStack>(drops);
								playerDrops.put(zombie.getUniqueId(), dropsToStore);
								plugin.log.info(playerDrops.get(zombie.getUniqueId()).toString());
								// Clearing stops the items dropping at the death spot, so they
								// appear once, when the zombie dies.
								drops.clear();
							} else {
								setEntityEquips(ent);
							}
						}
					}
				}
			}
		} else if (event.getEntity() instanceof CraftZombie && event.getEntityType() == EntityType.ZOMBIE) {
			// Shadows the field; this is the dying zombie, not the last spawned one.
			LivingEntity zombie = event.getEntity();
			for (int i = 0; i<zombieID.size(); i++) {
				if (zombie.getUniqueId().equals(zombieID.get(i))) {
					// The stored drops replace the zombie's own loot, even if automode was turned
					// off after the spawn.
					if (playerDrops.containsKey(event.getEntity().getUniqueId())) {
						List<ItemStack> toDrop = playerDrops.get(event.getEntity().getUniqueId());
						List<ItemStack> drops = event.getDrops();
						drops.clear();
						for (int z = 0; z<toDrop.size(); z++) {
							drops.add(toDrop.get(z));
						}
					}
					// Removing the entry keeps the list from growing and ends combust protection
					// for this UUID.
					zombieID.remove(i);
					playerDrops.remove(event.getEntity().getUniqueId());
				}
			}
			
		}
	}
	
	
	// Equipment slots: 0 = hand, 1 = boots, 2 = leggings, 3 = chestplate, 4 = helmet
	public void setEntityEquipsFromPlayer(net.minecraft.server.v1_4_6.EntityLiving ent,Player player) {
		// Each slot is copied only when the player's slot is non-null; otherwise the zombie keeps
		// its default item.
		EntityEquipment equip = player.getEquipment();
		if(equip.getItemInHand() != null) {
			net.minecraft.server.v1_4_6.ItemStack weapon = CraftItemStack.asNMSCopy(equip.getItemInHand());
			ent.setEquipment(0,weapon);
		}
		if(equip.getHelmet() != null) {
			net.minecraft.server.v1_4_6.ItemStack helmet = CraftItemStack.asNMSCopy(equip.getHelmet());
			ent.setEquipment(4,helmet);
		}
		if(equip.getChestplate() != null) {
			net.minecraft.server.v1_4_6.ItemStack chest = CraftItemStack.asNMSCopy(equip.getChestplate());
			ent.setEquipment(3,chest);
		}
		if(equip.getLeggings() != null) {
			net.minecraft.server.v1_4_6.ItemStack leg = CraftItemStack.asNMSCopy(equip.getLeggings());
			ent.setEquipment(2,leg);
		}
		if(equip.getBoots() != null) {
			net.minecraft.server.v1_4_6.ItemStack boot = CraftItemStack.asNMSCopy(equip.getBoots());
			ent.setEquipment(1,boot);
		}
	}
	
	/**
	 * Expects plugin.armor to hold five items in the order weapon, helmet, chest, leggings, boots,
	 * as parseZombieArmor builds it. These map to slots 0, 4, 3, 2 and 1.
	 */
	public void setEntityEquips(net.minecraft.server.v1_4_6.EntityLiving ent) {
		net.minecraft.server.v1_4_6.ItemStack weapon = CraftItemStack.asNMSCopy(plugin.armor.get(0));
		ent.setEquipment(0, weapon);
		net.minecraft.server.v1_4_6.ItemStack helmet = CraftItemStack.asNMSCopy(plugin.armor.get(1));
		ent.setEquipment(4, helmet);
		net.minecraft.server.v1_4_6.ItemStack chest = CraftItemStack.asNMSCopy(plugin.armor.get(2));
		ent.setEquipment(3, chest);
		net.minecraft.server.v1_4_6.ItemStack leg = CraftItemStack.asNMSCopy(plugin.armor.get(3));
		ent.setEquipment(2, leg);
		net.minecraft.server.v1_4_6.ItemStack boot = CraftItemStack.asNMSCopy(plugin.armor.get(4));
		ent.setEquipment(1, boot);
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityCombust(EntityCombustEvent e) {
		// Cancels burning only for a tracked zombie in an enabled world while zinvincible is on;
		// other zombies burn normally.
		if (e.getEntityType() == EntityType.ZOMBIE) {
			LivingEntity el = (LivingEntity) e.getEntity();
			for (int i = 0; i<zombieID.size(); i++) {
				if (el.getUniqueId().equals(zombieID.get(i)) && plugin.CheckIfEnabledWorld(el.getWorld()) && plugin.zinvincible)
					e.setCancelled(true);
			}
		}
	}
}
