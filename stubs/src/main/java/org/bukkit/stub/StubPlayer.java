// Stand-in for the Minecraft server's player (not the real thing): inventory, messages, game mode, food, exp, death, respawn.
package org.bukkit.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StubPlayer extends StubEntity.Living implements Player {
	private final String name;
	private final PlayerInventory inventory;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int foodLevel = 20;
	private float exp;
	private int level;
	private boolean sneaking, sprinting;
	private InventoryView openInventory;
	private final List<String> received = new ArrayList<String>();

	StubPlayer(StubServer server, StubWorld world, Location loc, String name) {
		this(server, world, loc, name, new PlayerInventory(null));
	}

	private StubPlayer(StubServer server, StubWorld world, Location loc, String name, PlayerInventory inventory) {
		super(server, world, loc, EntityType.PLAYER,
				UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
				new EntityEquipment(inventory));
		this.name = name;
		this.inventory = inventory;
	}

	@Override
	public String describe() {
		return name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		server.out().println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	/** Every message this player received, colour codes kept. */
	public List<String> getReceivedMessages() {
		return received;
	}

	@Override
	public boolean hasPermission(String permission) {
		return server.hasPermission(this, permission);
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	@Override
	public boolean isOnline() {
		return server.isOnline(this);
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		// Stores the mode with no null check and without firing PlayerGameModeChangeEvent; the
		// real server does both before it changes the mode.
		gameMode = mode;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItemInHand();
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}

	@Override
	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	@Override
	public InventoryView openInventory(Inventory inv) {
		// No InventoryOpenEvent is fired, so listeners cannot see or cancel the opening as they
		// can on a real server.
		openInventory = new InventoryView(inv);
		server.world(name + " opened inventory \"" + ChatColor.stripColor(inv.getTitle()) + "\" (" + inv.getSize()
				+ " slots)");
		return openInventory;
	}

	public InventoryView getOpenInventory() {
		return openInventory;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean flag) {
		sneaking = flag;
	}

	@Override
	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean flag) {
		sprinting = flag;
	}

	@Override
	public int getFoodLevel() {
		return foodLevel;
	}

	@Override
	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void remove() {
		// players are not removed by plug-ins
	}

	@Override
	public boolean teleport(Location to) {
		return teleport(to, TeleportCause.PLUGIN);
	}

	/** Fires PlayerTeleportEvent; moves unless cancelled. */
	public boolean teleport(Location to, TeleportCause cause) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.world("teleport of " + name + " (" + cause + ") cancelled");
			return false;
		}
		moveTo(event.getTo());
		server.world(name + " teleported to " + StubServer.format(location) + " (" + cause + ")");
		return true;
	}

	@Override
	protected boolean isVulnerable(DamageCause cause) {
		return isOnline() && (gameMode != GameMode.CREATIVE || cause == DamageCause.VOID);
	}

	@Override
	protected void die() {
		health = 0;
		dead = true;
		fireTicks = 0;
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack item : inventory.getContents()) {
			if (item != null) {
				drops.add(item.clone());
			}
		}
		for (ItemStack item : inventory.getArmorContents()) {
			if (item != null) {
				drops.add(item.clone());
			}
		}
		server.world(name + " died" + (lastDamageCause != null ? " (" + lastDamageCause.getCause() + ")" : ""));
		PlayerDeathEvent event = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), defaultDeathMessage());
		server.getPluginManager().callEvent(event);
		inventory.clear();
		inventory.setHelmet(null);
		inventory.setChestplate(null);
		inventory.setLeggings(null);
		inventory.setBoots(null);
		effects.clear();
		level = 0;
		exp = 0;
		dropAll(event);
		if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) {
			server.broadcast(event.getDeathMessage());
		}
	}

	private String defaultDeathMessage() {
		if (lastDamageCause == null) {
			return name + " died";
		}
		String by = null;
		if (lastDamageCause instanceof EntityDamageByEntityEvent) {
			StubEntity damager = (StubEntity) ((EntityDamageByEntityEvent) lastDamageCause).getDamager();
			if (damager instanceof Projectile && ((Projectile) damager).getShooter() != null) {
				damager = (StubEntity) ((Projectile) damager).getShooter();
			}
			by = damager instanceof StubPlayer ? damager.describe()
					: damager instanceof StubEntity.Living && ((StubEntity.Living) damager).customName != null
							? ChatColor.stripColor(((StubEntity.Living) damager).customName)
							: mobName(damager.getType());
		}
		switch (lastDamageCause.getCause()) {
		case ENTITY_ATTACK:
			return name + " was slain by " + by;
		case PROJECTILE:
			return name + " was shot by " + by;
		case FALL:
			return name + " hit the ground too hard";
		case FIRE:
			return name + " went up in flames";
		case FIRE_TICK:
			return name + " burned to death";
		case BLOCK_EXPLOSION:
		case ENTITY_EXPLOSION:
			return name + " blew up";
		case STARVATION:
			return name + " starved to death";
		case VOID:
			return name + " fell out of the world";
		default:
			return name + " died";
		}
	}

	private static String mobName(EntityType type) {
		// Builds the name from the enum constant: PIG_ZOMBIE gives "Pig zombie" and CAVE_SPIDER
		// gives "Cave spider", where vanilla death messages use names such as "Zombie Pigman" and
		// "Cave Spider".
		String n = type.name().toLowerCase().replace('_', ' ');
		return Character.toUpperCase(n.charAt(0)) + n.substring(1);
	}

	/** Respawn after death: PlayerRespawnEvent, full health and food. False if not dead. */
	public boolean respawn() {
		if (!dead) {
			return false;
		}
		PlayerRespawnEvent event = new PlayerRespawnEvent(this, server.getMainWorld().getSpawnLocation());
		dead = false;
		maxHealth = 20;
		health = 20;
		foodLevel = 20;
		fireTicks = 0;
		lastDamageCause = null;
		server.getPluginManager().callEvent(event);
		moveTo(event.getRespawnLocation());
		server.world(name + " respawned at " + StubServer.format(location));
		return true;
	}
}
