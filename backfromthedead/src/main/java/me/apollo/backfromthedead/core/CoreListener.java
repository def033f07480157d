/*
 * Turns dead players into named zombies and handles the side effects of damage and death in the
 * worlds the plugin enables. A player death goes to doSpawn, which spawns a zombie, records its
 * UUID in zombieID and, when armor is copied from the player, parks the player's inventory in
 * playerDrops under that UUID. When that zombie later dies, onEntityDeath drops the parked items
 * and removes both records. Separate handlers play block-effect particles on damage, replace death
 * messages with configured text, fire StatEvent records for deaths and kills, and cancel burning
 * for zombies. The listener's maps and list persist across events, so entries from one handler are
 * read by another.
 */
package me.apollo.backfromthedead.core;

import com.earth2me.essentials.User;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import me.apollo.backfromthedead.stats.StatEvent;
import me.apollo.backfromthedead.stats.StatType;

import org.bukkit.ChatColor;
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

/**
 * Holds the zombie-tracking state shared by all handlers; every event method reads configuration
 * flags from the plugin instance passed at construction.
 */
public class CoreListener implements Listener {

    public Core plugin;
    /**
     * Overwritten by each doSpawn call, so it holds only the most recently spawned player zombie.
     */
    public LivingEntity zombie = null;
    /**
     * UUIDs of zombies spawned from dead players. onEntityDeath removes an entry when its zombie
     * dies, and onEntityCombust checks membership.
     */
    public List<UUID> zombieID = new ArrayList<>();
    /**
     * Maps a player zombie's UUID to the dead player's inventory contents, to be dropped when that
     * zombie dies.
     */
    public Hashtable<UUID, ItemStack[]> playerDrops = new Hashtable<>();
    /**
     * Per player name, the number of contact hits left before the blood effect plays again.
     */
    public Hashtable<String, Integer> contactCooldown = new Hashtable<>();

    public CoreListener(Core instance) {
        plugin = instance;
    }

    /**
     * Runs at HIGHEST priority and returns early on cancelled events, so no effect plays for
     * damage that an earlier listener has already blocked.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamageEvent(EntityDamageEvent e) {
        if (e.isCancelled()) {
            return;
        }
        // Blood plays only in enabled worlds with the option on, and never for FIRE or FIRE_TICK damage.
        if (plugin.CheckIfEnabledWorld(e.getEntity().getWorld()) && plugin.enableBloodEffect && (e.getCause() != DamageCause.FIRE && e.getCause() != DamageCause.FIRE_TICK)) {
            if (e.getEntity() instanceof Player) {
                // Players show the effect only if they can really be hurt here; non-player
                // entities skip these checks.
                if (isValidDamage((Player) e.getEntity())) {
                    if (e.getCause().equals(DamageCause.CONTACT)) {
                        // Contact damage repeats quickly, so the effect only plays every few hits
                        Player p = (Player) e.getEntity();
                        // The first contact hit plays the effect and stores 10. Each later hit
                        // lowers the count (10, 9, … 1, 0) without playing. The hit that finds 0
                        // plays the effect and resets the count to 10, so after the first effect
                        // it plays on every eleventh contact hit.
                        if (contactCooldown.containsKey(p.getName())) {
                            int cd = contactCooldown.get(p.getName());
                            if (cd <= 0) {
                                e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
                                contactCooldown.put(p.getName(), 10);
                            } else {
                                contactCooldown.put(p.getName(), cd - 1);
                            }
                        } else {
                            e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
                            contactCooldown.put(p.getName(), 10);
                        }
                    } else {
                        // Any other damage cause plays the effect on every hit.
                        e.getEntity().getWorld().playEffect(e.getEntity().getLocation(), Effect.STEP_SOUND, 11);
                    }
                }
            } else {
                // Giants are tall, so three effects are placed high on the body. The offsets add
                // up because l is changed in place: relative to the feet they land at (0, 6, 0),
                // (2, 6, 0) and (0.5, 6, 1.5).
                if (e.getEntity() instanceof Giant) {
                    Location l = e.getEntity().getLocation();
                    l.add(0, 6, 0);
                    e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
                    l.add(2, 0, 0);
                    e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
                    l.subtract(1.5, 0, 0);
                    l.add(0, 0, 1.5);
                    e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
                } else {
                    // Skeletons get no effect. Every other non-player entity gets one effect a
                    // block above its feet.
                    if (!(e.getEntity() instanceof Skeleton)) {
                        Location l = e.getEntity().getLocation();
                        l.add(0, 1, 0);
                        e.getEntity().getWorld().playEffect(l, Effect.STEP_SOUND, 11);
                    }
                }
            }
        }
    }

    /**
     * All three tests must pass. The && stops at the first failure, so the Essentials and
     * WorldGuard lookups are skipped once an earlier test fails.
     */
    public boolean isValidDamage(Player p) {
        return passesEssentialsTest(p) && passesCreativeTest(p) && passesWorldGuardTest(p);
    }

    /**
     * When Essentials is loaded, a player in god mode or in creative fails. Without Essentials
     * every player passes.
     */
    public boolean passesEssentialsTest(Player p) {
        if (plugin.essentialsLoaded) {
            User essentialsPlayer = plugin.ess.getUser(p);
            return !essentialsPlayer.isGodModeEnabled() && p.getGameMode() != GameMode.CREATIVE;
        }
        return true;
    }

    /**
     * When WorldGuard is loaded, a region that allows invincibility fails the test. Otherwise the
     * answer is whether PvP is allowed at the player's location, so the blood effect is limited to
     * PvP-enabled spots even for damage that is not PvP.
     */
    public boolean passesWorldGuardTest(Player p) {
        if (plugin.worldguardLoaded) {
            ApplicableRegionSet rs = plugin.wg.getRegionManager(p.getWorld()).getApplicableRegions(p.getLocation());
            if (rs.allows(DefaultFlag.INVINCIBILITY)) {
                return false;
            }
            return rs.allows(DefaultFlag.PVP);
        }
        return true;
    }

    public boolean passesCreativeTest(Player p) {
        return p.getGameMode() != GameMode.CREATIVE;
    }

    /**
     * Admins get the update notice on joining, but only while the plugin's update flag is set.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (p.hasPermission("backfromthedead.admin") && plugin.update) {
            p.sendMessage(plugin.bftdChat + "An update is available!");
            p.sendMessage(plugin.bftdChat + "Type /bftd update if you would like to update!");
        }
    }

    /**
     * With random spawning on, a spawn needs both a successful chance roll and an enabled world.
     * With it off, doSpawn is always called and applies its own world and permission checks.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (plugin.playerZombieRandomSpawnChance) {
            if (plugin.willItOccur(plugin.playerZombieSpawnChance) && plugin.CheckIfEnabledWorld(event.getEntity().getWorld())) {
                doSpawn(event);
            }
        } else {
            doSpawn(event);
        }
        // In DayZ worlds using the EXP GUI, the vanilla experience orbs are removed.
        if (plugin.enableDayZ && plugin.useEXPGUI && plugin.CheckIfEnabledDayzWorld((event.getEntity().getWorld()))) {
            event.setDroppedExp(0);
        }
        // The instanceof test also rejects a null last damage cause. Each message is the player's
        // display name followed by the configured text for that cause, with colour codes parsed.
        if (plugin.enableDeathMessages && plugin.CheckIfEnabledWorld(event.getEntity().getWorld()) && event.getEntity().getLastDamageCause() instanceof EntityDamageEvent) {
            EntityDamageEvent dmgEvent = event.getEntity().getLastDamageCause();
            switch (dmgEvent.getCause()) {
                case CONTACT:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.contact")));
                    break;
                case ENTITY_ATTACK:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.entity_attack")));
                    break;
                case PROJECTILE:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.projectile")));
                    break;
                case SUFFOCATION:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.suffocation")));
                    break;
                case FALL:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.fall")));
                    break;
                // Both fire causes share the fire_tick message key.
                case FIRE:
                case FIRE_TICK:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.fire_tick")));
                    break;
                case MELTING:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.melting")));
                    break;
                case LAVA:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.lava")));
                    break;
                case DROWNING:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.drowning")));
                    break;
                case BLOCK_EXPLOSION:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.block_explosion")));
                    break;
                case ENTITY_EXPLOSION:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.entity_explosion")));
                    break;
                case VOID:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.void")));
                    break;
                case LIGHTNING:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.lightning")));
                    break;
                case SUICIDE:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.suicide")));
                    break;
                case STARVATION:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.starvation")));
                    break;
                case POISON:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.poison")));
                    break;
                case MAGIC:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.magic")));
                    break;
                case WITHER:
                    event.setDeathMessage(event.getEntity().getDisplayName() + plugin.parseColorCodesInString(plugin.messagesConfig.getString("core.deathmessages.wither")));
                    break;
                // Causes without a configured key keep the server's default death message.
                default:
                    break;
            }
        }
    }

    /**
     * Records statistics for every death in any world; the enabled-world checks used elsewhere do
     * not apply here. Each player death counts one PLAYERDEATH, plus one PLAYERKILLEDBYZOMBIE when
     * the final hit came from a zombie.
     */
    @EventHandler
    public void onEntityDeathStats(EntityDeathEvent e) {
        if (e.getEntity() instanceof Player) {
            StatEvent ev1 = new StatEvent(StatType.PLAYERDEATH, ((Player) e.getEntity()).getName(), 1);
            plugin.getServer().getPluginManager().callEvent(ev1);
            if (e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
                EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) e.getEntity().getLastDamageCause();
                if (entityDamageByEntityEvent.getDamager().getType() == EntityType.ZOMBIE) {
                    StatEvent ev2 = new StatEvent(StatType.PLAYERKILLEDBYZOMBIE, ((Player) e.getEntity()).getName(), 1);
                    plugin.getServer().getPluginManager().callEvent(ev2);
                }
            }
        }
        // Kill credit covers players, zombies and giants. A kill is credited to a player who hit
        // directly, to a player who shot an arrow, or in DayZ to the thrower of a grenade that
        // went off nearby.
        if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant || e.getEntity() instanceof Player) {
            LivingEntity damagedEntity = e.getEntity();
            if (damagedEntity.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
                EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) damagedEntity.getLastDamageCause();
                // Checking the damager's type as PLAYER is what allows the casts to Player below.
                if (entityDamageByEntityEvent.getDamager().getType() == EntityType.PLAYER) {
                    if (e.getEntity() instanceof Player) {
                        StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDPLAYER, ((Player) entityDamageByEntityEvent.getDamager()).getName(), 1);
                        plugin.getServer().getPluginManager().callEvent(ev);
                    } else {
                        if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant) {
                            StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDZOMBIE, ((Player) entityDamageByEntityEvent.getDamager()).getName(), 1);
                            plugin.getServer().getPluginManager().callEvent(ev);
                        }
                    }
                } else {
                    // For arrows, credit goes to the shooter, and only when the shooter is a
                    // player.
                    if (entityDamageByEntityEvent.getDamager().getType() == EntityType.ARROW) {
                        Projectile arrow = (Arrow) entityDamageByEntityEvent.getDamager();
                        LivingEntity shooter = arrow.getShooter();
                        if (shooter instanceof Player) {
                            if (e.getEntity() instanceof Player) {
                                StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDPLAYER, ((Player) shooter).getName(), 1);
                                plugin.getServer().getPluginManager().callEvent(ev);
                            } else {
                                if (e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant) {
                                    StatEvent ev = new StatEvent(StatType.PLAYERHASKILLEDZOMBIE, ((Player) shooter).getName(), 1);
                                    plugin.getServer().getPluginManager().callEvent(ev);
                                }
                            }
                        }
                    }
                }
            } else {
                // Blast kills with no attacking entity are credited only when DayZ is enabled,
                // through the recorded grenade detonation spots.
                if (damagedEntity.getLastDamageCause() instanceof EntityDamageEvent && plugin.enableDayZ) {
                    EntityDamageEvent event = damagedEntity.getLastDamageCause();
                    if (event.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) {
                        // Credit the kill to whoever threw a grenade that detonated in range
                        Location entLoc = event.getEntity().getLocation();
                        // Every recorded detonation within plugin.grenadeAoe blocks of the victim
                        // credits its thrower. Two grenades in range therefore give two kill
                        // credits, possibly to different players.
                        Enumeration<Location> keys = plugin.bftdz.grenadeDetLoc.keys();
                        while (keys.hasMoreElements()) {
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

    /**
     * Returns false for null and for AIR, which appear as empty slots in an inventory array, so
     * those slots are never dropped.
     */
    public boolean isValidItem(ItemStack s) {
        if (s != null) {
            return s.getType() != Material.AIR;
        } else {
            return false;
        }
    }

    /**
     * Matching both the Zombie class and the ZOMBIE type limits this to plain zombies. Giants and
     * other Zombie subtypes are never looked up in zombieID.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDeath(EntityDeathEvent event) {
        if (plugin.CheckIfEnabledWorld(event.getEntity().getWorld()) && event.getEntity() instanceof Zombie && event.getEntityType() == EntityType.ZOMBIE) {
            LivingEntity zombie = event.getEntity();
            // Scans the tracked list for the dying zombie. A match drops the parked inventory and
            // then clears that zombie's records.
            for (int i = 0; i < zombieID.size(); i++) {
                if (zombie.getUniqueId().equals(zombieID.get(i))) {
                    if (plugin.getZombieArmorFromPlayer && playerDrops.containsKey(event.getEntity().getUniqueId())) {
                        ItemStack[] toDrop = playerDrops.get(event.getEntity().getUniqueId());
                        if (plugin.playerZombieRandomLootPercentage) {
                            // The fraction is applied to the array length and truncated, and slots
                            // are taken in order from the start. With a 36-slot array, a fraction
                            // of 0.55 gives 19.8, so slots 0 to 18 drop.
                            double amountToDrop = lootToDrop() * toDrop.length;
                            int amountToDropRound = (int) amountToDrop;
                            for (int z = 0; z < amountToDropRound; z++) {
                                if (isValidItem(toDrop[z])) {
                                    zombie.getWorld().dropItemNaturally(zombie.getLocation(), toDrop[z]);
                                }
                            }
                            // A player-skull helmet is dropped as well when skull drops are
                            // enabled, because clearing the event's drops below would remove it.
                            if (plugin.dropPlayerSkulls && plugin.usePlayerSkulls && isValidItem(zombie.getEquipment().getHelmet())) {
                                zombie.getWorld().dropItemNaturally(zombie.getLocation(), zombie.getEquipment().getHelmet());
                            }
                        } else {
                            if (plugin.dropPlayerSkulls && plugin.usePlayerSkulls && isValidItem(zombie.getEquipment().getHelmet())) {
                                zombie.getWorld().dropItemNaturally(zombie.getLocation(), zombie.getEquipment().getHelmet());
                            }
                            for (int z = 0; z < toDrop.length; z++) {
                                if (isValidItem(toDrop[z])) {
                                    zombie.getWorld().dropItemNaturally(zombie.getLocation(), toDrop[z]);
                                }
                            }
                        }
                        // Clears the vanilla drops, so the zombie's own copied equipment does not
                        // drop a second time alongside the parked inventory.
                        event.getDrops().clear();
                    }
                    // Removing the UUID and the parked items lets later combust and death events
                    // stop treating this entity as a player zombie.
                    zombieID.remove(i);
                    playerDrops.remove(event.getEntity().getUniqueId());
                }
            }
        }
        // Same experience removal as on player death, applied here to every entity that dies in a
        // DayZ world.
        if (plugin.enableDayZ && plugin.useEXPGUI && plugin.CheckIfEnabledDayzWorld((event.getEntity().getWorld()))) {
            event.setDroppedExp(0);
        }
    }

    /**
     * Classifies the killer from the last damage event. Being killed by a zombie or by a player
     * counts only when the matching config option is on.
     */
    public void doSpawn(PlayerDeathEvent event) {
        boolean killedByMonster = false;
        boolean killedByPlayer = false;
        Player deadPlayer = event.getEntity();
        if (deadPlayer.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent entityDamageByEntityEvent = (EntityDamageByEntityEvent) deadPlayer.getLastDamageCause();
            if (entityDamageByEntityEvent.getDamager() instanceof Zombie) {
                if (plugin.playerZombieSpawnInPVZDeath) {
                    killedByMonster = true;
                }
            } else {
                if (entityDamageByEntityEvent.getDamager() instanceof Player) {
                    if (plugin.playerZombieSpawnInPVPDeath) {
                        killedByPlayer = true;
                    }
                }
            }
        }
        // A spawn happens when the killer classification applies or when the any-death option is
        // set. The player must also hold the spawn permission and be in an enabled world.
        boolean checkForEnabled = killedByPlayer || killedByMonster || plugin.playerZombieSpawnInAnyDeath;

        if (checkForEnabled && deadPlayer.hasPermission("backfromthedead.spawn") && plugin.CheckIfEnabledWorld(deadPlayer.getWorld())) {
            World world = deadPlayer.getWorld();
            // The controller's flag stays raised only while spawnEntity runs. Bukkit fires the
            // creature spawn event during that call, so a listener reading the flag then sees it
            // set.
            if (plugin.zombieControllerEnabled) {
                plugin.bftdzc.onPlayerCooldown = true;
            }
            zombie = (LivingEntity) world.spawnEntity(deadPlayer.getLocation(), EntityType.ZOMBIE);
            // Turning off item pickup and far-away removal keeps the equipment as set and keeps
            // the zombie loaded until it dies. Its UUID record stays meaningful for that time.
            zombie.setCanPickupItems(false);
            zombie.setCustomName(ChatColor.RED + deadPlayer.getDisplayName() + ChatColor.RED + "'s Zombie");
            zombie.setCustomNameVisible(true);
            zombie.setRemoveWhenFarAway(false);
            zombieID.add(zombie.getUniqueId());
            if (plugin.zombieControllerEnabled) {
                plugin.bftdzc.onPlayerCooldown = false;
            }
            if (plugin.zombieArmorGeneralEnabled) {
                if (plugin.getZombieArmorFromPlayer) {
                    setEntityEquipsFromPlayer(zombie, deadPlayer);
                    // The inventory is parked under the new zombie's UUID and the player's drops
                    // are cleared. The items come back only when onEntityDeath handles this
                    // zombie's death.
                    ItemStack[] drops = deadPlayer.getInventory().getContents();
                    playerDrops.put(zombie.getUniqueId(), drops);
                    event.getDrops().clear();
                } else {
                    setEntityEquips(zombie, deadPlayer);
                }
            }
        }
    }

    /**
     * Copies the dead player's held item and armor onto the zombie, skipping null pieces. With
     * player skulls on, the helmet is always a head owned by the player's name instead of the real
     * helmet.
     */
    public void setEntityEquipsFromPlayer(LivingEntity ent, Player player) {
        EntityEquipment equip = player.getEquipment();
        if (player.getItemInHand() != null) {
            ent.getEquipment().setItemInHand(equip.getItemInHand());
        }
        if (plugin.usePlayerSkulls) {
            ent.getEquipment().setHelmet(playerSkullForName(player.getName()));
        } else if (equip.getHelmet() != null) {
            ent.getEquipment().setHelmet(equip.getHelmet());
        }
        if (equip.getChestplate() != null) {
            ent.getEquipment().setChestplate(equip.getChestplate());
        }
        if (equip.getLeggings() != null) {
            ent.getEquipment().setLeggings(equip.getLeggings());
        }
        if (equip.getBoots() != null) {
            ent.getEquipment().setBoots(equip.getBoots());
        }
    }

    /**
     * Uses the configured plugin.armor list, read by index: 0 is the held item, then helmet,
     * chestplate, leggings and boots at 1 to 4. The list needs at least five entries, and a null
     * entry leaves that slot unchanged.
     */
    public void setEntityEquips(LivingEntity ent, Player player) {
        if (plugin.armor.get(0) != null) {
            ent.getEquipment().setItemInHand(plugin.armor.get(0));
        }
        if (plugin.usePlayerSkulls) {
            ent.getEquipment().setHelmet(playerSkullForName(player.getName()));
        } else if (plugin.armor.get(1) != null) {
            ent.getEquipment().setHelmet(plugin.armor.get(1));
        }
        if (plugin.armor.get(2) != null) {
            ent.getEquipment().setChestplate(plugin.armor.get(2));
        }
        if (plugin.armor.get(3) != null) {
            ent.getEquipment().setLeggings(plugin.armor.get(3));
        }
        if (plugin.armor.get(4) != null) {
            ent.getEquipment().setBoots(plugin.armor.get(4));
        }
    }


    /**
     * In enabled worlds, all zombies and giants are kept from burning when allZombieInvincible is
     * set. Otherwise, when playerZombieInvincible is set, only zombies in zombieID are kept from
     * burning.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityCombust(EntityCombustEvent e) {
        if (plugin.CheckIfEnabledWorld(e.getEntity().getWorld()) && (e.getEntityType() == EntityType.ZOMBIE || e.getEntityType() == EntityType.GIANT)) {
            if (plugin.allZombieInvincible) {
                e.setCancelled(true);
            } else {
                if (plugin.playerZombieInvincible) {
                    LivingEntity el = (LivingEntity) e.getEntity();
                    for (int i = 0; i < zombieID.size(); i++) {
                        if (el.getUniqueId().equals(zombieID.get(i)) && plugin.CheckIfEnabledWorld(el.getWorld())) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a one-item skull stack, sets the damage value the head uses and puts the given name
     * in its SkullMeta owner.
     */
    private ItemStack playerSkullForName(String name) {
        ItemStack is = new ItemStack(Material.SKULL_ITEM, 1);
        is.setDurability((short) 3);
        SkullMeta meta = (SkullMeta) is.getItemMeta();
        meta.setOwner(name);
        is.setItemMeta(meta);
        return is;
    }

    // Random fraction of the stored inventory to drop, from the configured minimum and maximum percentages
    private double lootToDrop() {
        double upper = plugin.maximumPlayerLootToDrop;
        double lower = plugin.minimumPlayerLootToDrop;
        // Adding one to the range lets the result reach the configured maximum. With a minimum of
        // 20 and a maximum of 80, the value falls in [20, 81) and then, divided by 100, in [0.20,
        // 0.81).
        double finalVal = lower + (Math.random() * (upper - lower + 1));
        finalVal /= 100;
        return finalVal;
    }
}
