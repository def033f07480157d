/*
 * Handles Bukkit events to run the plugin's core zombie features in enabled worlds: blood-style
 * effects on damage, configurable death broadcasts, statistics events, and a zombie raised where a
 * player dies. doSpawn records each raised zombie's UUID in zombieID. When armor comes from the
 * player, doSpawn also moves the player's drops into playerDrops under that zombie's UUID.
 * onEntityDeath later drops those items and clears both entries, while onEntityCombust reads
 * zombieID to keep such zombies from burning. Nearly every decision reads flags and settings held
 * on the Core instance passed to the constructor.
 */
package me.apollo.backfromthedead.backfromthedeadcore;

import com.earth2me.essentials.User;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import me.apollo.backfromthedead.backfromthedeadstats.StatEvent;
import me.apollo.backfromthedead.backfromthedeadstats.StatType;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CoreListener implements Listener {

	/**
	 * The plugin supplies the settings, world checks and helpers used by the handlers.
	 */
	public Core plugin;

	public CoreListener(Core plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Holds the zombie most recently spawned by doSpawn and is overwritten on each spawn.
	 */
	public LivingEntity	zombie	= null;
	/**
	 * UUIDs of zombies raised from player deaths; an entry is added on spawn and removed when that
	 * zombie dies.
	 */
	public List<UUID> zombieID = new ArrayList<UUID>();
	
	/**
	 * Items taken from a dead player, keyed by the UUID of the zombie that now carries them, not
	 * by the player's UUID.
	 */
	public Hashtable<UUID, List<ItemStack>> playerDrops = new Hashtable<UUID, List<ItemStack>>();


	// Blood Effect
	// Contact Damage Hash
	public Hashtable<String, Integer>		contactCooldown	= new Hashtable<String, Integer>();

	/**
	 * Plays a step-sound effect at a damaged entity, except for fire damage, skeletons, and
	 * players who fail isValidDamage. Cancelled events are ignored.
	 */
	@EventHandler
	public void onDamageEvent(EntityDamageEvent e) {

		if(e.isCancelled()) {
			return;
		}
		
		// If enableBloodEffect
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld()) && plugin.enableBloodEffect && !(e.getCause() == EntityDamageEvent.DamageCause.FIRE) && !(e.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK)) {

			// If the damaged entity is a player, handle differently
			if(e.getEntity() instanceof Player) {

				if(isValidDamage((Player) e.getEntity())) {
					// Contact damage is throttled per player name through contactCooldown. The
					// first hit plays the effect and stores 10, the next ten hits count down to 0
					// silently, and the twelfth plays again, so effects land on hits 1, 12, 23 and
					// so on.
					if(e.getCause().equals(EntityDamageEvent.DamageCause.CONTACT)) {
						Player p = (Player) e.getEntity();
						if(contactCooldown.containsKey(p.getName())) {
							int cd = contactCooldown.get(p.getName());
							if(cd > 0) {
								contactCooldown.put(p.getName(), cd - 1);
							} else {
								e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
								contactCooldown.put(((Player) e.getEntity()).getName(), 10);
							}
						} else {
							e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
							contactCooldown.put(((Player) e.getEntity()).getName(), 10);
						}
					} else {
						// Every other non-fire cause plays the effect on every hit.
						e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
					}

				}

			} else if(e.getEntity() instanceof Giant) {
				// Location.add and subtract change l in place, so the three effects land at
				// offsets (0,6,0), (2,6,0) and (0.5,6,1.5) from the giant's feet.
				Location l = e.getEntity().getLocation();
				l.add(0, 6, 0);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
				l.add(2, 0, 0);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
				l.subtract(1.5, 0, 0);
				l.add(0, 0, 1.5);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
			} else if(e.getEntity() instanceof Skeleton) {
				// Do nothing

			} else {
				Location l = e.getEntity().getLocation();
				// Raised one block so the effect appears at body height rather than at the feet.
				l.add(0, 1, 0);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
			}

		}

	}

	/**
	 * A player shows the effect only when all three tests pass; any one failing suppresses it.
	 */
	public boolean isValidDamage(Player p) {

		if(passesEssentialsTest(p) && passesCreativeTest(p) && passesWorldGuardTest(p)) {
			return true;
		} else {
			return false;
		}

	}

	public boolean passesEssentialsTest(Player p) {
		// Without Essentials there is no god mode to test, so the test passes.
		if(!plugin.essentialsLoaded) {
			return true;
		}
		User essentialsPlayer = plugin.ess.getUser(p);
		// Creative players fail here as well as in passesCreativeTest.
		if(essentialsPlayer.isGodModeEnabled() || p.getGameMode() == GameMode.CREATIVE) {
			return false;
		}
		return true;
	}

	/**
	 * Players in regions that allow invincibility or deny PVP show no effect. Without WorldGuard
	 * there are no regions, so the test passes.
	 */
	public boolean passesWorldGuardTest(Player p) {
		if(!plugin.worldguardLoaded) {
			return true;
		}
		ApplicableRegionSet rs = plugin.wg.getRegionManager(p.getWorld()).getApplicableRegions(p.getLocation());
		if(rs.allows(DefaultFlag.INVINCIBILITY)) {
			return false;
		}
		if(!rs.allows(DefaultFlag.PVP)) {
			return false;
		}

		return true;
	}

	public boolean passesCreativeTest(Player p) {
		if(p.getGameMode() == GameMode.CREATIVE) {
			return false;
		}
		return true;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Only players with the admin permission are told, and only while the plugin's update flag
		// is set.
		if(p.hasPermission("backfromthedead.admin") && plugin.update) {

			p.sendMessage(plugin.bftdChat + "An update is available!");
			p.sendMessage(plugin.bftdChat + "Type /bftd update if you would like to update!");

		}

	}

	// Zombies on Player Death
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {

		// With random chance enabled, a zombie is attempted only when the roll passes and the
		// world is enabled. Otherwise doSpawn always runs and applies its own world and permission
		// checks.
		if(plugin.playerZombieRandomSpawnChance) {
			if(plugin.willItOccur(plugin.playerZombieSpawnChance)) {
				if(plugin.CheckIfEnabledWorld(event.getEntity().getWorld())) {
					doSpawn(event);
				}

			}
		} else {
			doSpawn(event);
		}
		
		//DayZ EXP GUI
		if(plugin.enableDayZ && plugin.useEXPGUI && plugin.CheckIfEnabledDayzWorld(event.getEntity().getWorld())){
			event.setDroppedExp(0);
		}

		//Death Messages
		if(plugin.enableDeathMessages){
			// The instanceof test also fails when no last damage cause is recorded, so such deaths
			// get no broadcast.
			if(plugin.CheckIfEnabledWorld(event.getEntity().getWorld())
					&& (event.getEntity().getLastDamageCause() instanceof EntityDamageEvent)) {

				EntityDamageEvent dmgEvent = event.getEntity().getLastDamageCause();
				// Each cause broadcasts the player's display name followed by the colour-parsed
				// text under core.deathmessages. FIRE and FIRE_TICK share one key, and causes not
				// listed broadcast nothing.
				switch (dmgEvent.getCause()) {
				case CONTACT:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.contact")));
					break;
				}
				case ENTITY_ATTACK:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.entity_attack")));
					break;
				}
				case PROJECTILE:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.projectile")));
					break;
				}
				case SUFFOCATION:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.suffocation")));
					break;
				}
				case FALL:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.fall")));
					break;
				}
				case FIRE:
				case FIRE_TICK:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.fire_tick")));
					break;
				}
				case MELTING:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.melting")));
					break;
				}
				case LAVA:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.lava")));
					break;
				}
				case DROWNING:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.drowning")));
					break;
				}
				case BLOCK_EXPLOSION:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.block_explosion")));
					break;
				}
				case ENTITY_EXPLOSION:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.entity_explosion")));
					break;
				}
				case VOID:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.void")));
					break;
				}
				case LIGHTNING:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.lightning")));
					break;
				}
				case SUICIDE:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.suicide")));
					break;
				}
				case STARVATION:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.starvation")));
					break;
				}
				case POISON:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.poison")));
					break;
				}
				case MAGIC:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.magic")));
					break;
				}
				case WITHER:
				{
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.wither")));
					break;
				}
				default:
					break;
				}
			}
			// This runs whenever death messages are enabled, so the server's own message is
			// replaced even in worlds where nothing was broadcast above.
			event.setDeathMessage("");
		}
	}
	
	/**
	 * Turns deaths into StatEvents fired through the plugin manager; each event names a player and
	 * an amount of 1.
	 */
	@EventHandler
	public void onEntityDeathStats(EntityDeathEvent e) {
		if (e.getEntity() instanceof Player) {
			
			StatEvent ev1 = new StatEvent(StatType.PLAYERDEATH, ((Player) e.getEntity()).getName(), 1);
			plugin.getServer().getPluginManager().callEvent(ev1);
			
			// Counted only when the killing blow came straight from a zombie entity; a projectile
			// damager does not count.
			if (e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
				EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) e.getEntity().getLastDamageCause();	
				if (entityDamageByEntityEvent.getDamager().getType() == EntityType.ZOMBIE) {
					StatEvent ev2 = new StatEvent(StatType.PLAYERKILLEDBYZOMBIE, ((Player) e.getEntity()).getName(), 1);
					plugin.getServer().getPluginManager().callEvent(ev2);
				}
			}
		}
 
		// Kill credit goes to a player for killing a player, zombie or giant, whether by direct
		// hit, by an arrow they shot, or by a grenade detonated nearby.
		if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant || e.getEntity() instanceof Player) {
			LivingEntity damagedEntity = e.getEntity();
			
			if (damagedEntity.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
				EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) damagedEntity.getLastDamageCause();
				if (entityDamageByEntityEvent.getDamager().getType() == EntityType.PLAYER) {
					if (e.getEntity() instanceof Player) {
						StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDPLAYER, ((Player) entityDamageByEntityEvent.getDamager()).getName(), 1);
						plugin.getServer().getPluginManager().callEvent(ev);
					} else if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant) {
						StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDZOMBIE, ((Player) entityDamageByEntityEvent.getDamager()).getName(), 1);
						plugin.getServer().getPluginManager().callEvent(ev);
					}
				} else if (entityDamageByEntityEvent.getDamager().getType() == EntityType.ARROW) {
					// The damager is an arrow, so its shooter decides the credit; arrows from
					// non-players credit no one.
					Projectile arrow = (Arrow) entityDamageByEntityEvent.getDamager();
					LivingEntity shooter = arrow.getShooter();
					if (shooter instanceof Player) {
						if (e.getEntity() instanceof Player) {
							StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDPLAYER, ((Player) shooter).getName(), 1);
							plugin.getServer().getPluginManager().callEvent(ev);
						} else if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant) {
							StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDZOMBIE, ((Player) shooter).getName(), 1);
							plugin.getServer().getPluginManager().callEvent(ev);
						}
					}
				}
			} else {
				// Reached when the last damage had no entity damager; the instanceof check also
				// skips deaths with no recorded cause.
				if (damagedEntity.getLastDamageCause() instanceof EntityDamageEvent) {
					if (plugin.enableDayZ) {
						EntityDamageEvent event = damagedEntity.getLastDamageCause();
						if (event.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) {
							// Credit every grenade detonated within range of the dead entity
							Location entLoc = event.getEntity().getLocation();
							// Every recorded detonation within grenadeAoe blocks of the body gives
							// a credit. With two detonations in range, the player stored under
							// each key gets one kill.
							Enumeration<Location> keys = plugin.bftdz.grenadeDetLoc.keys();
							while (keys.hasMoreElements()){
								Location key = keys.nextElement();
								if (key.distance(entLoc) <= plugin.grenadeAoe) {
									String player = plugin.bftdz.grenadeDetLoc.get(key);
									if (e.getEntity() instanceof Player) {
										StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDPLAYER, player, 1);
										plugin.getServer().getPluginManager().callEvent(ev);
									} else if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant) {
										StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDZOMBIE, player, 1);
										plugin.getServer().getPluginManager().callEvent(ev);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// Player zombie drops on Entity Death
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDeath(EntityDeathEvent event) {


		// Only zombies whose UUID was stored by doSpawn are handled here, and other zombies keep
		// their normal drops. The exact type check also excludes Zombie subclasses such as pig
		// zombies.
		if(plugin.CheckIfEnabledWorld(event.getEntity().getWorld()) && event.getEntity() instanceof Zombie && event.getEntityType() == EntityType.ZOMBIE) {

			LivingEntity zombie = event.getEntity();
			for(int i = 0; i < zombieID.size(); i++) {
				if(zombie.getUniqueId().equals(zombieID.get(i))) {
					// Get zombie data
					if (plugin.getZombieArmorFromPlayer && playerDrops.containsKey(event.getEntity().getUniqueId())) {
						
						// The zombie's own drops are cleared and replaced with the items stored
						// when it was raised.
						List<ItemStack> toDrop = playerDrops.get(event.getEntity().getUniqueId());
						List<ItemStack> drops = event.getDrops();
						
						drops.clear();
						
						if(plugin.playerZombieRandomLootPercentage) {
							
							// For example, 8 stored items and a fraction of 0.37 give 2.96,
							// truncated to 2. The first two stored items drop and the rest are not
							// dropped.
							double itemsDouble = lootToDrop() * toDrop.size();
							int itemsInt = (int) itemsDouble;
							
							for(int z = 0; z < itemsInt; z++) {
								zombie.getWorld().dropItemNaturally(zombie.getLocation(), toDrop.get(z));
							}
							
							// The helmet is the player skull set at spawn when skulls are in use.
							if(plugin.dropPlayerSkulls && plugin.usePlayerSkulls) {
								zombie.getWorld().dropItemNaturally(zombie.getLocation(),
										zombie.getEquipment().getHelmet());
							}
							
						} else {
							
							if(plugin.dropPlayerSkulls && plugin.usePlayerSkulls) {
								zombie.getWorld().dropItemNaturally(zombie.getLocation(),
										zombie.getEquipment().getHelmet());
							}

							
							for(int z = 0; z < toDrop.size(); z++) {
								zombie.getWorld().dropItemNaturally(zombie.getLocation(), toDrop.get(z));
							}
						}
					}
					
					// Both entries are removed even when no items were dropped, so neither the
					// UUID nor the stored list outlives the zombie.
					zombieID.remove(i);
					playerDrops.remove(event.getEntity().getUniqueId());
				}
			}
		}
		
		//DayZ EXP GUI
				if(plugin.enableDayZ && plugin.useEXPGUI && plugin.CheckIfEnabledDayzWorld(event.getEntity().getWorld())){
					event.setDroppedExp(0);
				}

	}

	/**
	 * Raises a zombie at the dead player's location when config allows the death cause, the player
	 * has the spawn permission and the world is enabled.
	 */
	public void doSpawn(PlayerDeathEvent event) {

		boolean checkForEnabled = false;

		boolean killedByMonster = false;
		boolean killedByPlayer = false;

		Player deadPlayer = event.getEntity();

		if((deadPlayer.getLastDamageCause() instanceof EntityDamageByEntityEvent)) {

			EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) deadPlayer.getLastDamageCause();

			// A zombie killer counts only with the PVZ setting on, and a player killer only with
			// the PVP setting on. Any other damager, or a non-entity cause, depends on the
			// any-death setting.
			if(entityDamageByEntityEvent.getDamager() instanceof Zombie) {
				if(plugin.playerZombieSpawnInPVZDeath) {
					killedByMonster = true;
				}
			} else if(entityDamageByEntityEvent.getDamager() instanceof Player) {
				if(plugin.playerZombieSpawnInPVPDeath) {
					killedByPlayer = true;
				}
			}

		}

		if(killedByPlayer || killedByMonster || plugin.playerZombieSpawnInAnyDeath) {
			checkForEnabled = true;
		}

		if(checkForEnabled) {

			if(deadPlayer.hasPermission("backfromthedead.spawn")
					&& plugin.CheckIfEnabledWorld(deadPlayer.getWorld())) {

				World world = deadPlayer.getWorld();
				
				// The zombie controller's packCooldown is 1 only during the spawn call and is set
				// back to 0 right after.
				if(plugin.zombieControllerEnabled) {
					plugin.bftdzc.packCooldown = 1;
				}
				
				zombie = (LivingEntity) world.spawnEntity(deadPlayer.getLocation(), EntityType.ZOMBIE);
				
				if(plugin.zombieControllerEnabled) {
					plugin.bftdzc.packCooldown = 0;
				}
				
				zombieID.add(zombie.getUniqueId());
				LivingEntity ent = zombie;
				// The zombie is not removed when players move away, so it stays in the world until
				// killed.
				ent.setRemoveWhenFarAway(false);
				

				if(plugin.zombieArmorGeneralEnabled) {
					
					// The player's drops are copied into playerDrops and the event's list is
					// cleared, so the items do not fall at the death spot. They come back when
					// onEntityDeath handles this zombie's death.
					if(plugin.getZombieArmorFromPlayer) {
						setEntityEquipsFromPlayer(ent, deadPlayer);
						List<ItemStack> drops = event.getDrops();
						List<ItemStack> dropsToStore = new ArrayList<ItemStack>(drops);
						
						playerDrops.put(zombie.getUniqueId(), dropsToStore);
						drops.clear();
					} else {
						setEntityEquips(ent, deadPlayer);
					}
				}

			}

		}

	}

	/**
	 * Copies the dead player's held item and armor onto the zombie; with player skulls on, a skull
	 * of the player takes the helmet slot instead.
	 */
	public void setEntityEquipsFromPlayer(LivingEntity ent, Player player) {
		
		EntityEquipment equip = player.getEquipment();
		
		if(player.getItemInHand() != null) {
			ent.getEquipment().setItemInHand(equip.getItemInHand());
		}

		if(plugin.usePlayerSkulls) {
			ent.getEquipment().setHelmet(playerSkullForName(player.getName()));
		} else if(equip.getHelmet() != null) {
			ent.getEquipment().setHelmet(equip.getHelmet());
		}

		if(equip.getChestplate() != null) {
			ent.getEquipment().setChestplate(equip.getChestplate());
		}

		if(equip.getLeggings() != null) {
			ent.getEquipment().setLeggings(equip.getLeggings());
		}

		if(equip.getBoots() != null) {
			ent.getEquipment().setBoots(equip.getBoots());
		}
	}
	
	//gives item to zombie from config
	public void setEntityEquips(LivingEntity ent, Player player) {

		// plugin.armor is read by index: 0 for the held item, 1 helmet, 2 chestplate, 3 leggings,
		// 4 boots. A null slot leaves the zombie's own equipment in place.
		if(plugin.armor.get(0) != null) {
			ent.getEquipment().setItemInHand(plugin.armor.get(0));
		}

		if(plugin.usePlayerSkulls) {
			ent.getEquipment().setHelmet(playerSkullForName(player.getName()));
		} else if(plugin.armor.get(1) != null) {
			ent.getEquipment().setHelmet(plugin.armor.get(1));
		}

		if(plugin.armor.get(2) != null) {
			ent.getEquipment().setChestplate(plugin.armor.get(2));
		}

		if(plugin.armor.get(3) != null) {
			ent.getEquipment().setLeggings(plugin.armor.get(3));
		}

		if(plugin.armor.get(4) != null) {
			ent.getEquipment().setBoots(plugin.armor.get(4));
		}
	}

	//on zombie or giant combust stop burning
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityCombust(EntityCombustEvent e) {

		// In enabled worlds, zombies and giants are stopped from catching fire. Depending on
		// settings this covers all of them or only those listed in zombieID.
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())) {
			if(e.getEntityType() == EntityType.ZOMBIE || e.getEntityType() == EntityType.GIANT) {

				if(plugin.allZombieInvincible) {
					e.setCancelled(true);
				} else if(plugin.playerZombieInvincible) {

					LivingEntity el = (LivingEntity) e.getEntity();

					for(int i = 0; i < zombieID.size(); i++) {
						if(el.getUniqueId().equals(zombieID.get(i)) && plugin.CheckIfEnabledWorld(el.getWorld())) {
							e.setCancelled(true);

						}
					}

				}

			}

		}

	}

	/**
	 * Builds one skull item whose owner is the given player name.
	 */
	private ItemStack playerSkullForName(String name) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1);
		skull.setDurability((short) 3);

		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(name);
		skull.setItemMeta(meta);
		return skull;
	}
	
	// Random fraction of the stored drops, from the configured percentage range
	private double lootToDrop() {

		// The fraction comes from the configured percentage range. With minimum 20 and maximum 50,
		// lower plus random times 31 lies in [20, 51), and dividing by 100 gives [0.20, 0.51).
		double upper = plugin.maximumPlayerLootToDrop;
		double lower = plugin.minimumPlayerLootToDrop;
		double finalVal;

		finalVal =(lower + (Math.random() * (upper - lower + 1)));
		
		finalVal = finalVal / 100;
		
		return finalVal;
	}

}
