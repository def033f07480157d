/*
 * Bukkit listener that turns dead players into zombies wearing their gear and carrying their
 * drops, shows blood particle effects on damage, broadcasts configured death messages, fires
 * stat-change events for deaths and kills, and stops zombies from burning. doSpawn, called from
 * onPlayerDeath, records each spawned zombie's UUID in zombieID and its stored drops in
 * playerDrops. onEntityDeath drains both when that zombie dies, and onEntityCombust reads zombieID
 * to protect player zombies. Every handler reads its switches and hooks from the shared plugin
 * instance.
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

import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadstat;
import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadstatchangeevent;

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
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class backfromthedeadlistener implements Listener {

	public backfromthedeadmain plugin;
	public backfromthedeadlistener(backfromthedeadmain plugin){
		this.plugin = plugin;
	}

	/**
	 * Most recently spawned player zombie; doSpawn overwrites it on each spawn, and nothing here
	 * reads it back.
	 */
	public LivingEntity zombie = null;
	/**
	 * UUIDs of zombies spawned from dead players, added in doSpawn and removed in onEntityDeath
	 * when that zombie dies.
	 */
	public List<UUID> zombieID = new ArrayList<UUID>();
	/**
	 * Items taken from a dead player's drops, keyed by the UUID of the zombie spawned for them, so
	 * that zombie releases them when it dies.
	 */
	public Hashtable<UUID,List<ItemStack>> playerDrops = new Hashtable<UUID,List<ItemStack>>();
	/**
	 * Per-player-name countdown that throttles contact-damage effects; a player with no entry
	 * shows the effect on the next contact hit.
	 */
	public Hashtable<String,Integer> contactCooldown = new Hashtable<String,Integer>();

	@EventHandler
	public void onDamageEvent(EntityDamageEvent e){
		if(e.isCancelled()){
			return;
		}
		// Fire and fire-tick damage are excluded so a burning entity does not play the effect on
		// every tick.
		if((plugin.enableBloodEffect) && ((e.getCause() != (DamageCause.FIRE)) && (e.getCause() != (DamageCause.FIRE_TICK)))){
			if(e.getEntity() instanceof Player){
				// Players only bleed when isValidDamage passes, so creative, god-mode or
				// protected-region players show nothing.
				if(isValidDamage((Player) e.getEntity())){
					if(e.getCause().equals(DamageCause.CONTACT)){
						// contact damage only shows the effect every few hits
						Player p = (Player) e.getEntity();
						// Trace: the first hit shows the effect and stores 5; later hits count
						// 5→4→3→2→1→0; the hit that finds 0 shows it again and resets to 5, so
						// hits 1, 7, 13... show the effect.
						if(contactCooldown.containsKey(p.getName())){
							if(contactCooldown.get(p.getName()) == 0){
								e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
								contactCooldown.put(p.getName(), 5);
							}else{
								contactCooldown.put(p.getName(), contactCooldown.get(p.getName()) - 1);
							}
						}else{
							e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
							contactCooldown.put(p.getName(), 5);
						}
					}else{
						e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
					}
				}
			}else if(e.getEntity() instanceof Giant){
				// Location.add and subtract change l in place, so the offsets add up: the three
				// effects land at (0,6,0), (2,6,0) and (0.5,6,1.5) from the giant's feet, spread
				// around its tall body.
				Location l = e.getEntity().getLocation();
				l.add(0,6,0);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
				l.add(2,0,0);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
				l.subtract(1.5 , 0 , 0);
				l.add(0,0,1.5);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
			}else if(e.getEntity() instanceof Skeleton){
				// Skeletons get no effect at all.
				return;
			}else{
				// Any other entity gets a single effect one block above its feet.
				Location l = e.getEntity().getLocation();
				l.add(0, 1, 0);
				e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
			}
		}
	}

	/**
	 * Returns false as soon as one check rejects the player. The Essentials check runs only when
	 * essentialsLoaded is set, and the region checks only when worldguardLoaded is set.
	 */
	public boolean isValidDamage(Player p){
		if(p.getGameMode() == GameMode.CREATIVE){
			return false;
		}
		if(plugin.essentialsLoaded){
			User essentialsPlayer = plugin.ess.getUser(p);
			if(essentialsPlayer.isGodModeEnabled()){
				return false;
			}
		}
		if(plugin.worldguardLoaded){
			ApplicableRegionSet rs = plugin.we.getRegionManager(p.getWorld()).getApplicableRegions(p.getLocation());

			// A region that allows invincibility, or that denies TNT or creeper explosions, counts
			// as protected and suppresses the blood effect.
			if(rs.allows(DefaultFlag.INVINCIBILITY)){
				return false;
			}
			if(!rs.allows(DefaultFlag.TNT)){
				return false;
			}
			if(!rs.allows(DefaultFlag.CREEPER_EXPLOSION)){
				return false;
			}
		}
		return true;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// Only holders of the admin permission are told about an available update, and only when
		// plugin.update is true.
		if(p.hasPermission("backfromthedead.admin")){
			if(plugin.update == true){
				p.sendMessage(plugin.bftdChat + "An update is available!");
				p.sendMessage(plugin.bftdChat + "Type /bftd update if you would like to update!");
			}
		}
	}

	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent event){
		// With random spawning on, willSpawn decides from the configured chance; otherwise doSpawn
		// runs on every death and applies its own checks.
		if(plugin.playerZombieRandomSpawnChance){
			if(plugin.willSpawn(plugin.playerZombieSpawnChance)){
				doSpawn(event);
			}
		}else{
			doSpawn(event);
		}
		// Experience orbs are suppressed only when both DayZ mode and the EXP GUI option are on.
		if(plugin.enableDayZ){
			if(plugin.useEXPGUI){
				event.setDroppedExp(0);
			}
		}
		if(plugin.enableDeathMessages == true){
			// A missing last damage cause fails the instanceof test, so no custom message is
			// broadcast, but the vanilla message is still blanked below.
			if(event.getEntity().getLastDamageCause() instanceof EntityDamageEvent){
				EntityDamageEvent dmgEvent = event.getEntity().getLastDamageCause();
				// Each cause appends the string at "core.deathmessages.<cause>" to the player's
				// display name; FIRE and FIRE_TICK share the fire_tick key, and unlisted causes
				// broadcast nothing.
				switch(dmgEvent.getCause()){
				case BLOCK_EXPLOSION:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.block_explosion"));
					break;
				case CONTACT:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.contact"));
					break;
				case DROWNING:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.drowning"));
					break;
				case ENTITY_ATTACK:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.entity_attack"));
					break;
				case ENTITY_EXPLOSION:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.entity_explosion"));
					break;
				case FALL:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.fall"));
					break;
				case LIGHTNING:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.lightning"));
					break;
				case MAGIC:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.magic"));
					break;
				case POISON:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.poison"));
					break;
				case LAVA:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.lava"));
					break;
				case MELTING:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.melting"));
					break;
				case FIRE_TICK:
				case FIRE:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.fire_tick"));
					break;
				case PROJECTILE:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.projectile"));
					break;
				case STARVATION:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.starvation"));
					break;
				case SUFFOCATION:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.suffocation"));
					break;
				case VOID:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.void"));
					break;
				case SUICIDE:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.suicide"));
					break;
				case WITHER:
					Bukkit.broadcastMessage(event.getEntity().getDisplayName() + plugin.messagesConfig.getString("core.deathmessages.wither"));
					break;
				default:
					break;
				}
			}
			// Clearing the vanilla message keeps players from seeing two death messages.
			event.setDeathMessage("");
		}
	}

	@EventHandler
	public void onEntityDeathStats(EntityDeathEvent e){

		if(e.getEntity() instanceof Player){
			// Every player death adds 1 to PLAYERDEATH, and a death whose last hit came from a
			// zombie also adds 1 to PLAYERKILLEDBYZOMBIE.
			backfromthedeadstatchangeevent ev1 = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERDEATH, ((Player) e.getEntity()).getName(), 1);
			plugin.getServer().getPluginManager().callEvent(ev1);
			if(e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent){
				EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) e.getEntity().getLastDamageCause();
				if(entityDamageByEntityEvent.getDamager().getType() == EntityType.ZOMBIE){
					backfromthedeadstatchangeevent ev2 = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERKILLEDBYZOMBIE, ((Player) e.getEntity()).getName(), 1);
					plugin.getServer().getPluginManager().callEvent(ev2);
				}
			}
		}

		if(e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant || e.getEntity() instanceof Player){
			LivingEntity damagedEntity = e.getEntity();
			// A kill is credited to a player who hit directly, to the player who shot the killing
			// arrow, or, in DayZ mode, to grenade throwers near a block explosion.
			if(damagedEntity.getLastDamageCause() instanceof EntityDamageByEntityEvent){
				EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) damagedEntity.getLastDamageCause();
				if(entityDamageByEntityEvent.getDamager().getType() == EntityType.PLAYER){
					if(e.getEntity() instanceof Player){
						backfromthedeadstatchangeevent ev = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERHASKILLEDPLAYER, ((Player) entityDamageByEntityEvent.getDamager()).getName(), 1);
						plugin.getServer().getPluginManager().callEvent(ev);
					}else if(e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant){
						backfromthedeadstatchangeevent ev = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERHASKILLEDZOMBIE, ((Player) entityDamageByEntityEvent.getDamager()).getName(), 1);
						plugin.getServer().getPluginManager().callEvent(ev);
					}
				}else if(entityDamageByEntityEvent.getDamager().getType() == EntityType.ARROW){
					// Only arrows are traced back to a shooter; other projectiles credit nobody.
					Projectile arrow = (Arrow) entityDamageByEntityEvent.getDamager();
					LivingEntity shooter = arrow.getShooter();
					if(shooter instanceof Player){
						if(e.getEntity() instanceof Player){
							backfromthedeadstatchangeevent ev = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERHASKILLEDPLAYER, ((Player) shooter).getName(), 1);
							plugin.getServer().getPluginManager().callEvent(ev);
						}else if(e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant){
							backfromthedeadstatchangeevent ev = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERHASKILLEDZOMBIE, ((Player) shooter).getName(), 1);
							plugin.getServer().getPluginManager().callEvent(ev);
						}
					}
				}
			}else if(damagedEntity.getLastDamageCause() instanceof EntityDamageEvent){
				if(plugin.enableDayZ){
					EntityDamageEvent event = damagedEntity.getLastDamageCause();
					if(event.getCause() == DamageCause.BLOCK_EXPLOSION){
						// credit the kill to whoever detonated a grenade close enough
						Location entLoc = event.getEntity().getLocation();
						String player;
						Location key ;
						// Every recorded detonation within grenadeAoe of the dead entity credits
						// its stored player name, so one death can credit several players.
						Enumeration<Location> keys = plugin.bftdz.grenadeDetLoc.keys();
						while(keys.hasMoreElements()){
							key = keys.nextElement();
							if(key.distance(entLoc) <= plugin.grenadeAoe){
								player = plugin.bftdz.grenadeDetLoc.get(key);
								if(e.getEntity() instanceof Player){
									backfromthedeadstatchangeevent ev = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERHASKILLEDPLAYER, player, 1);
									plugin.getServer().getPluginManager().callEvent(ev);
								}else if(e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant){
									backfromthedeadstatchangeevent ev = new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERHASKILLEDZOMBIE, player, 1);
									plugin.getServer().getPluginManager().callEvent(ev);
								}
								continue;
							}else{
								continue;
							}
						}
						// Both returns end the handler after the explosion check; nothing follows
						// them.
						return;
					}else{
						return;
					}
				}
			}
		}

	}

	/**
	 * HIGHEST priority runs after the lower-priority listeners, so the drop replacement here comes
	 * after their changes to the drop list.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDeath(EntityDeathEvent event){
		if(event.getEntity() instanceof Zombie){
			// The type check narrows the instanceof test, which also matches Zombie subtypes such
			// as pig zombies, to plain zombies.
			if(event.getEntityType() == EntityType.ZOMBIE){
				LivingEntity zombie = event.getEntity();
				for(int i = 0; i < zombieID.size(); i++){
					if(zombie.getUniqueId().equals(zombieID.get(i))){
						if(plugin.getZombieArmorFromPlayer == true){
							if(playerDrops.containsKey(event.getEntity().getUniqueId())){
								List<ItemStack> toDrop = playerDrops.get(event.getEntity().getUniqueId());
								// The zombie's own vanilla drops are discarded and replaced by the
								// dead player's stored items.
								event.getDrops().clear();
								if(plugin.playerZombieRandomLootPercentage){
									// lootToDrop gives a fraction that is scaled by the list size
									// and truncated. For example, 0.5 with 7 stored items gives
									// 3.5, which becomes 3, so the first three stacks drop.
									double amountToDrop = lootToDrop() * toDrop.size();
									int amountToDropRound = (int) amountToDrop;
									for(int z = 0; z < amountToDropRound; z++){
										zombie.getWorld().dropItemNaturally(zombie.getLocation(), toDrop.get(z));
									}
								}else{
									for(int z = 0; z < toDrop.size(); z++){
										zombie.getWorld().dropItemNaturally(zombie.getLocation(), toDrop.get(z));
									}
								}
							}
						}
						// The tracking entries are removed whether or not items were dropped, so a
						// zombie is only handled once.
						zombieID.remove(i);
						playerDrops.remove(event.getEntity().getUniqueId());

					}
				}
			}
		}
		// In DayZ worlds with the EXP GUI, no entity drops experience.
		if(plugin.enableDayZ){
			if(plugin.useEXPGUI){
				if(plugin.CheckIfEnabledDayzWorld(event.getEntity().getWorld())){
					event.setDroppedExp(0);
				}
			}
		}
	}

	/**
	 * Called from onPlayerDeath. It decides whether a zombie may spawn from the cause of death,
	 * the player's permission and the world, and then equips the zombie.
	 */
	public void doSpawn(PlayerDeathEvent event){
		boolean killedByMonster = false;
		boolean killedByPlayer = false;
		Player deadPlayer = event.getEntity();
		if(deadPlayer.getLastDamageCause() instanceof EntityDamageByEntityEvent){
			EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) deadPlayer.getLastDamageCause();
			if(entityDamageByEntityEvent.getDamager() instanceof Zombie){
				if(plugin.playerZombieSpawnInPVZDeath){
					killedByMonster = true;
				}
			}else if(entityDamageByEntityEvent.getDamager() instanceof Player){
				if(plugin.playerZombieSpawnInPVPDeath){
					killedByPlayer = true;
				}
			}
		}
		boolean checkForEnabled = false;
		// A spawn is allowed for a zombie kill with the PVZ flag on, a player kill with the PVP
		// flag on, or any death when the any-death flag is on.
		if(killedByPlayer || killedByMonster || plugin.playerZombieSpawnInAnyDeath){
			checkForEnabled = true;
		}
		if(checkForEnabled && (deadPlayer.hasPermission("backfromthedead.spawn"))){
			if(plugin.CheckIfEnabledWorld(deadPlayer.getWorld())){
				World world = deadPlayer.getWorld();
				if(plugin.zombieControllerEnabled){
					// packCooldown is 1 only while spawnEntity runs and is set back to 0 right
					// after, so the value only affects work done during that call.
					plugin.bftdzc.packCooldown = 1;
				}
				zombie = (LivingEntity) world.spawnEntity(deadPlayer.getLocation(), EntityType.ZOMBIE);
				if(plugin.zombieControllerEnabled){
					plugin.bftdzc.packCooldown = 0;
				}
				zombieID.add(zombie.getUniqueId());
				if(plugin.zombieArmorGeneralEnabled == true){
					if(plugin.getZombieArmorFromPlayer){
						setEntityEquipsFromPlayer(zombie, deadPlayer);
						// The drops are copied into playerDrops before the event list is cleared,
						// so nothing falls at the death spot and the items return when the zombie
						// dies.
						List<ItemStack> drops = event.getDrops();
						playerDrops.put(zombie.getUniqueId(), new ArrayList<ItemStack>(drops));
						drops.clear();
					}else{
						// Without player gear, the zombie gets the configured item set instead.
						setEntityEquips(zombie, deadPlayer);
					}
				}
			}
		}
	}

	/**
	 * Copies the player's hand item and armor onto the entity slot by slot; a null slot leaves the
	 * zombie's own slot unchanged. When skulls are enabled, a head for the player replaces the
	 * helmet.
	 */
	public void setEntityEquipsFromPlayer(LivingEntity ent, Player player){
		EntityEquipment equip = player.getEquipment();
		if(player.getItemInHand() != null){
			ent.getEquipment().setItemInHand(equip.getItemInHand());
		}
		if(plugin.usePlayerSkulls){
			ent.getEquipment().setHelmet(playerSkullForName(player.getName()));
		}else{
			if(equip.getHelmet() != null){
				ent.getEquipment().setHelmet(equip.getHelmet());
			}
		}
		if(equip.getChestplate() != null){
			ent.getEquipment().setChestplate(equip.getChestplate());
		}
		if(equip.getLeggings() != null){
			ent.getEquipment().setLeggings(equip.getLeggings());
		}
		if(equip.getBoots() != null){
			ent.getEquipment().setBoots(equip.getBoots());
		}
	}

	/**
	 * plugin.armor is read by index: 0 hand, 1 helmet, 2 chestplate, 3 leggings, 4 boots, and null
	 * entries are skipped.
	 */
	public void setEntityEquips(LivingEntity ent, Player player){
		if(plugin.armor.get(0) != null){
			ent.getEquipment().setItemInHand(plugin.armor.get(0));
		}
		if(plugin.usePlayerSkulls){
			ent.getEquipment().setHelmet(playerSkullForName(player.getName()));
		}else{
			if(plugin.armor.get(1) != null){
				ent.getEquipment().setHelmet(plugin.armor.get(1));
			}
		}
		if(plugin.armor.get(2) != null){
			ent.getEquipment().setChestplate(plugin.armor.get(2));
		}
		if(plugin.armor.get(3) != null){
			ent.getEquipment().setLeggings(plugin.armor.get(3));
		}
		if(plugin.armor.get(4) != null){
			ent.getEquipment().setBoots(plugin.armor.get(4));
		}
	}

	/**
	 * In enabled worlds this cancels burning for every zombie and giant when allZombieInvincible
	 * is set. Otherwise, with playerZombieInvincible, it cancels burning only for entities whose
	 * UUID is in zombieID.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityCombust(EntityCombustEvent e){
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())){
			if(e.getEntityType() == EntityType.ZOMBIE || e.getEntityType() == EntityType.GIANT){
				if(plugin.allZombieInvincible){
					e.setCancelled(true);
				}else if(plugin.playerZombieInvincible){
					LivingEntity el = (LivingEntity) e.getEntity();
					for(int i = 0; i < zombieID.size(); i++){
						if(el.getUniqueId().equals(zombieID.get(i))){
							if(plugin.CheckIfEnabledWorld(el.getWorld())){
								e.setCancelled(true);
							}
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * Builds a single skull item whose meta owner is the given name, used as the zombie's helmet.
	 */
	private ItemStack playerSkullForName(String name){
		ItemStack is = new ItemStack(Material.SKULL_ITEM, 1);
		is.setDurability((short) 3);
		SkullMeta meta =  (SkullMeta) is.getItemMeta();
		meta.setOwner(name);
		is.setItemMeta(meta);
		return is;
	}

	/**
	 * Picks a uniform value in [lower, upper + 1) and divides by 100. For example, with min 20 and
	 * max 60 this is 20 + r·41, giving 0.20 up to just under 0.61.
	 */
	private double lootToDrop(){
		double upper = plugin.maximumPlayerLootToDrop;
		double lower = plugin.minimumPlayerLootToDrop;
		double finalVal = lower + Math.random() * (upper - lower + 1);
		finalVal = finalVal / 100.0;
		return finalVal;
	}

}
