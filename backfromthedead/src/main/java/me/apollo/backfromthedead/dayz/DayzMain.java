package me.apollo.backfromthedead.dayz;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import me.apollo.backfromthedead.core.Core;
import me.apollo.backfromthedead.utils.SerializableItemStack;
import me.apollo.backfromthedead.utils.SerializableLocation;
import me.apollo.backfromthedead.utils.YamlUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

/**
 * The DayZ module: per-player state, spawns and backpacks (saved through YamlUtils), the repeating
 * DayZ tasks, and the bandage, transfusion, boost, grenade, loot chest and food handlers. Every
 * handler acts only in DayZ worlds. The constructor keeps copies of the values Core passes in.
 */
public class DayzMain implements Listener {

	private Core plugin;

	private int chestsPerChunksMax;
	private int chestsPerChunksMin;
	private int chestsPerChunkChance;
	private ItemStack[] possibleChestContents;
	private int minChestContents;
	private int maxChestContents;

	private int bandageID;
	public int bloodBagID;
	/**
	 * In seconds; delay of bandages and transfusions.
	 */
	private int healingTime;
	/**
	 * In hearts, passed on to BleedingTask.
	 */
	private double bleedDamage;
	private boolean useEXPGUI;
	private int maxThirst;
	/**
	 * Maps item id to the hearts eating it heals.
	 */
	private Hashtable<Integer, Double> foodTable;

	private int grenadeRange;
	private int grenadeDamage;
	private int grenadeAoe;
	private boolean enableGrenades;

	public List<dPlayer> playerList = new ArrayList<dPlayer>();
	/**
	 * Backpacks keyed by player name.
	 */
	public Hashtable<String, Inventory> backpackTable = new Hashtable<String, Inventory>();
	public List<SerializableLocation> spawnList = new ArrayList<SerializableLocation>();
	/**
	 * Grenade detonation points and their throwers; each entry is removed 20 ticks after the blast.
	 */
	public Hashtable<Location, String> grenadeDetLoc = new Hashtable<Location, String>();

	/**
	 * Ids of the repeating tasks init started, cancelled by purgeData.
	 */
	private List<Integer> taskIDs = new ArrayList<Integer>();

	public DayzMain(Core plugin, int chestsPerChunksMax, int chestsPerChunksMin, int chestsPerChunkChance,
			ItemStack[] possibleChestContents, int bandageID, int bloodbagID, int healingTime,
			double bleedDamage, int minChestContents, int maxChestContents, boolean useEXPGUI,
			int maxThirst, Hashtable<Integer, Double> foodTable, int grenadeRange, int grenadeDamage,
			int grenadeAoe, boolean enableGrenades) {
		this.plugin = plugin;
		this.chestsPerChunksMax = chestsPerChunksMax;
		this.chestsPerChunksMin = chestsPerChunksMin;
		this.chestsPerChunkChance = chestsPerChunkChance;
		this.possibleChestContents = possibleChestContents == null ? new ItemStack[0]
				: possibleChestContents.clone();
		this.bandageID = bandageID;
		this.bloodBagID = bloodbagID;
		this.healingTime = healingTime;
		this.bleedDamage = bleedDamage;
		this.minChestContents = minChestContents;
		this.maxChestContents = maxChestContents;
		this.useEXPGUI = useEXPGUI;
		this.maxThirst = maxThirst;
		this.foodTable = foodTable == null ? new Hashtable<Integer, Double>()
				: new Hashtable<Integer, Double>(foodTable);
		this.grenadeRange = grenadeRange;
		this.grenadeDamage = grenadeDamage;
		this.grenadeAoe = grenadeAoe;
		this.enableGrenades = enableGrenades;
	}

	/**
	 * Starts the repeating DayZ tasks. Intervals are in seconds, 20 ticks each.
	 */
	public void init() {
		BukkitScheduler s = plugin.getServer().getScheduler();
		taskIDs.add(s.scheduleSyncRepeatingTask(plugin, new ThirstHandler(this, plugin),
				plugin.thirstInterval * 20, plugin.thirstInterval * 20));
		taskIDs.add(s.scheduleSyncRepeatingTask(plugin, new BleedingTask(this, plugin, bleedDamage),
				plugin.bleedInterval * 20, plugin.bleedInterval * 20));
		taskIDs.add(s.scheduleSyncRepeatingTask(plugin, new MovementHandler(this, plugin), 20, 20));
		taskIDs.add(s.scheduleSyncRepeatingTask(plugin, new VisibilityTask(plugin, this), 20, 20));
		taskIDs.add(s.scheduleSyncRepeatingTask(plugin, new StatusNotificationTask(plugin, this), 600, 600));
		if (useEXPGUI) {
			taskIDs.add(s.scheduleSyncRepeatingTask(plugin, new ExpGUITask(this, plugin), 20, 20));
		}
	}

	/**
	 * Runs before this controller is replaced or the plugin stops: saves everything, then stops
	 * the tasks and the listener. The saved collections stay filled.
	 */
	public void purgeData() {
		savePlayers();
		saveSpawns();
		savePacks();
		for (int id : taskIDs) {
			plugin.getServer().getScheduler().cancelTask(id);
		}
		taskIDs.clear();
		HandlerList.unregisterAll(this);
		grenadeDetLoc.clear();
	}

	/**
	 * Names are matched ignoring case, as the server matches player names.
	 */
	public boolean dPlayerExists(String name) {
		for (dPlayer d : playerList) {
			if (d.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the stored state of the player, adding a fresh one if none is stored yet.
	 */
	public dPlayer getPlayer(Player p) {
		for (dPlayer d : playerList) {
			if (d.getName().equalsIgnoreCase(p.getName())) {
				return d;
			}
		}
		dPlayer d = new dPlayer(p.getName(), plugin);
		playerList.add(d);
		return d;
	}

	public void savePlayers() {
		ArrayList<dPlayerS> toSave = new ArrayList<dPlayerS>();
		for (dPlayer d : playerList) {
			toSave.add(d.serialize());
		}
		new YamlUtils(plugin).writeObject("dayzPlayers", toSave);
	}

	/**
	 * Replaces the players in memory with the saved ones; nothing saved means none.
	 */
	@SuppressWarnings("unchecked")
	public void loadPlayers() {
		ArrayList<dPlayerS> saved = (ArrayList<dPlayerS>) new YamlUtils(plugin).readObject("dayzPlayers");
		playerList.clear();
		if (saved != null) {
			for (dPlayerS s : saved) {
				playerList.add(s.unserialize(plugin));
			}
		}
	}

	public void saveSpawns() {
		new YamlUtils(plugin).writeObject("dayzSpawns", new ArrayList<SerializableLocation>(spawnList));
	}

	@SuppressWarnings("unchecked")
	public void loadSpawns() {
		ArrayList<SerializableLocation> saved = (ArrayList<SerializableLocation>) new YamlUtils(plugin)
				.readObject("dayzSpawns");
		spawnList.clear();
		if (saved != null) {
			spawnList.addAll(saved);
		}
	}

	public void savePacks() {
		Hashtable<String, SerializableItemStack[]> toSave = new Hashtable<String, SerializableItemStack[]>();
		for (String name : backpackTable.keySet()) {
			ItemStack[] contents = backpackTable.get(name).getContents();
			SerializableItemStack[] items = new SerializableItemStack[contents.length];
			for (int i = 0; i < contents.length; i++) {
				items[i] = new SerializableItemStack(contents[i]);
			}
			toSave.put(name, items);
		}
		new YamlUtils(plugin).writeObject("dayzPacks", toSave);
	}

	/**
	 * Rebuilds each saved backpack as the 27-slot inventory /bftd pack creates.
	 */
	@SuppressWarnings("unchecked")
	public void loadPacks() {
		Hashtable<String, SerializableItemStack[]> saved = (Hashtable<String, SerializableItemStack[]>) new YamlUtils(
				plugin).readObject("dayzPacks");
		backpackTable.clear();
		if (saved != null) {
			for (String name : saved.keySet()) {
				SerializableItemStack[] items = saved.get(name);
				ItemStack[] contents = new ItemStack[items.length];
				for (int i = 0; i < items.length; i++) {
					contents[i] = items[i].unbox();
				}
				Inventory inv = Bukkit.createInventory(null, 27, ChatColor.GOLD + name + "'s Backpack");
				inv.setContents(contents);
				backpackTable.put(name, inv);
			}
		}
	}

	/**
	 * The same tests the core listener uses for blood effects.
	 */
	public boolean isValidDamage(Player p) {
		return plugin.btfdl.isValidDamage(p);
	}

	/**
	 * The nearest living entity within range that the player faces (direction to it within about
	 * 25 degrees of the look direction), or null.
	 */
	public Entity getTarget(Player p, int range) {
		Location origin = p.getLocation();
		Vector look = origin.getDirection();
		Entity target = null;
		double best = range;
		for (Entity e : p.getNearbyEntities(range, range, range)) {
			if (e instanceof LivingEntity) {
				double distance = origin.distance(e.getLocation());
				Vector to = e.getLocation().toVector().subtract(origin.toVector()).normalize();
				if (distance <= best && look.dot(to) > 0.9) {
					best = distance;
					target = e;
				}
			}
		}
		return target;
	}

	/**
	 * Puts the player on a random spawn point (with the spawn system on) and gives the starter kit
	 * (when enabled), then marks the player as spawned.
	 */
	public void doSpawn(Player p) {
		if (plugin.enableSpawns && !spawnList.isEmpty()) {
			Location l = spawnList.get(Core.rng.nextInt(spawnList.size())).getLocation(plugin.getServer());
			if (l != null) {
				p.teleport(l);
			}
		}
		if (plugin.enableStarter) {
			if (plugin.clearinv) {
				p.getInventory().clear();
			}
			for (ItemStack item : plugin.starter) {
				p.getInventory().addItem(item.clone());
			}
		}
		getPlayer(p).hasSpawned = true;
	}

	/**
	 * Ends a boost: its effects go, max health is back to 20.
	 */
	public void undoBoostStats(Player p) {
		p.removePotionEffect(PotionEffectType.SPEED);
		p.removePotionEffect(PotionEffectType.JUMP);
		p.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
		p.setMaxHealth(20.0);
		getPlayer(p).isBoosting = false;
	}

	/**
	 * A player new to DayZ gets state, and in random spawn mode a spawn.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (plugin.CheckIfEnabledDayzWorld(p.getWorld()) && !dPlayerExists(p.getName())) {
			getPlayer(p);
			if (plugin.sType == Core.spawnType.random) {
				doSpawn(p);
			}
		}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		if (plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
			getPlayer(p).resetStatus(p);
			if (plugin.resetBackpack) {
				backpackTable.remove(p.getName());
			}
		}
	}

	/**
	 * In random spawn mode the player is spawned one tick after respawning, once in the new world.
	 */
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		final Player p = e.getPlayer();
		if (plugin.sType == Core.spawnType.random) {
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					if (plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
						doSpawn(p);
					}
				}
			}, 1L);
		}
	}

	/**
	 * A hit from a zombie or a player may start bleeding. Runs late so cancelled hits are seen.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDamage(EntityDamageByEntityEvent e) {
		if (e.isCancelled() || !(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();
		if (plugin.CheckIfEnabledDayzWorld(p.getWorld())
				&& (e.getDamager() instanceof Zombie || e.getDamager() instanceof Player)) {
			if (plugin.enableBleeding && isValidDamage(p) && plugin.willItOccur(plugin.playerBleedOffset)) {
				getPlayer(p).isBleeding = true;
			}
		}
	}

	/**
	 * Blasts within grenadeAoe of a grenade detonation deal grenadeDamage.
	 */
	@EventHandler
	public void onGrenadeDamage(EntityDamageEvent e) {
		if (e.getCause() == DamageCause.BLOCK_EXPLOSION && plugin.CheckIfEnabledDayzWorld(e.getEntity().getWorld())) {
			Location l = e.getEntity().getLocation();
			for (Location key : grenadeDetLoc.keySet()) {
				if (key.getWorld().equals(l.getWorld()) && key.distance(l) <= grenadeAoe) {
					e.setDamage(grenadeDamage);
					break;
				}
			}
		}
	}

	/**
	 * Right clicks with a bandage, a boost item or a crafted backpack.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack item = p.getItemInHand();
		if (item == null || !plugin.CheckIfEnabledDayzWorld(p.getWorld())
				|| (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)) {
			return;
		}
		dPlayer d = getPlayer(p);
		if (item.getTypeId() == bandageID) {
			// BandageTask stops the bleeding, uses one bandage and counts the stat.
			if (d.isBleeding && !d.isHealing) {
				d.isHealing = true;
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
						new BandageTask(p, bandageID, this, plugin), healingTime * 20);
			}
		} else if (item.getTypeId() == plugin.boostID && plugin.enableBoost) {
			if (!d.isBoosting) {
				d.isBoosting = true;
				int length = plugin.boostLength * 20;
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, length, plugin.boostSpeed));
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, length, plugin.boostJump));
				p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, length, plugin.boostDamage));
				p.setMaxHealth(p.getMaxHealth() + plugin.boostHealth * 2);
				p.setHealth(p.getMaxHealth());
				if (item.getAmount() > 1) {
					item.setAmount(item.getAmount() - 1);
				} else {
					p.setItemInHand(new ItemStack(Material.AIR));
				}
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new BoostTask(this, p), length);
			}
		} else if (item.getType() == Material.CHEST && item.hasItemMeta() && item.getItemMeta().hasDisplayName()
				&& item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Backpack")) {
			if (plugin.enableBackpack && plugin.enableCustomBackpackRecipe
					&& p.hasPermission("backfromthedead.backpack")) {
				// The chest is not placed; the backpack opens as /bftd pack opens it.
				e.setCancelled(true);
				if (!backpackTable.containsKey(p.getName())) {
					backpackTable.put(p.getName(),
							Bukkit.createInventory(null, 27, ChatColor.GOLD + p.getName() + "'s Backpack"));
				}
				p.openInventory(backpackTable.get(p.getName()));
			}
		}
	}

	/**
	 * Right clicking another player with a blood bag starts a transfusion.
	 */
	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
		Player clicker = e.getPlayer();
		ItemStack item = clicker.getItemInHand();
		if (item == null || !(e.getRightClicked() instanceof Player)
				|| !plugin.CheckIfEnabledDayzWorld(clicker.getWorld())) {
			return;
		}
		boolean isBloodBag;
		if (plugin.enableCustomBloodBagRecipe) {
			isBloodBag = item.hasItemMeta() && item.getItemMeta().hasDisplayName()
					&& item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Blood Bottle");
		} else {
			isBloodBag = item.getTypeId() == bloodBagID;
		}
		dPlayer d = getPlayer(clicker);
		if (isBloodBag && !d.isTransfusing) {
			d.isTransfusing = true;
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new BloodTransfusionTask(plugin, this,
					clicker, (Player) e.getRightClicked(), clicker.getInventory().getHeldItemSlot()), healingTime * 20);
		}
	}

	/**
	 * A landing ender pearl thrown by a player explodes; the blast point is kept for 20 ticks so
	 * damage and kills can be traced to the thrower.
	 */
	@EventHandler
	public void onProjectileHit(ProjectileHitEvent e) {
		if (!enableGrenades || !(e.getEntity() instanceof EnderPearl) || !(e.getEntity().getShooter() instanceof Player)) {
			return;
		}
		final Location l = e.getEntity().getLocation();
		if (plugin.CheckIfEnabledDayzWorld(l.getWorld())) {
			grenadeDetLoc.put(l, ((Player) e.getEntity().getShooter()).getName());
			l.getWorld().createExplosion(l, grenadeRange, plugin.grenadeBurn);
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					grenadeDetLoc.remove(l);
				}
			}, 20L);
		}
	}

	/**
	 * With grenades on, ender pearls do not teleport their thrower.
	 */
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		if (enableGrenades && e.getCause() == TeleportCause.ENDER_PEARL
				&& plugin.CheckIfEnabledDayzWorld(e.getPlayer().getWorld())) {
			e.setCancelled(true);
		}
	}

	/**
	 * New chunks may get loot chests on their surface.
	 */
	@EventHandler
	public void onChunkPopulate(ChunkPopulateEvent e) {
		Chunk c = e.getChunk();
		if (!plugin.CheckIfEnabledDayzWorld(c.getWorld()) || !plugin.willItOccur(chestsPerChunkChance)) {
			return;
		}
		int chests = plugin.valueWithinRange(chestsPerChunksMax, chestsPerChunksMin);
		for (int i = 0; i < chests; i++) {
			int x = Core.rng.nextInt(16);
			int z = Core.rng.nextInt(16);
			int y = c.getWorld().getHighestBlockYAt(c.getX() * 16 + x, c.getZ() * 16 + z);
			Block b = c.getBlock(x, y, z);
			b.setType(Material.CHEST);
			Inventory inv = ((Chest) b.getState()).getInventory();
			int items = plugin.valueWithinRange(maxChestContents, minChestContents);
			for (int j = 0; j < items && possibleChestContents.length > 0; j++) {
				inv.addItem(possibleChestContents[Core.rng.nextInt(possibleChestContents.length)].clone());
			}
		}
	}

	/**
	 * Blood food heals its hearts; a water bottle refills thirst.
	 */
	@EventHandler
	public void onItemConsume(PlayerItemConsumeEvent e) {
		Player p = e.getPlayer();
		ItemStack item = e.getItem();
		if (!plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
			return;
		}
		if (foodTable.containsKey(item.getTypeId())) {
			p.setHealth(Math.min(p.getMaxHealth(), p.getHealth() + foodTable.get(item.getTypeId()) * 2));
		}
		if (item.getType() == Material.POTION && item.getDurability() == 0) {
			dPlayer d = getPlayer(p);
			d.thirstLevel = maxThirst;
			d.isDyingOfThirst = false;
		}
	}
}
