// Stand-in for the Minecraft server console (not the real thing): reads admin verbs line by line.
//
// Programmatic use (tests; no background ticking, everything printed to the given stream):
//   StubServer server = new StubServer(rootDir, out);       // sets Bukkit's server, creates world "world"
//   server.loadStandIns(List.of("Essentials", "TagAPI"));    // third-party stand-ins, enabled
//   Plugin p = server.loadPlugin(null);                      // plugin.yml + classes from the class path (or a jar File)
//   Console console = new Console(server);
//   console.exec("join Steve"); console.exec("tick 40");     // the verbs below; exec returns false after "stop"
//   server.shutdown();                                       // disables the plug-ins
// Command line: java -jar server.jar [--with A,B,...] [plugin.jar ...]; root = working directory; 20 ticks/s.
package org.bukkit.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;

import me.ThaH3lper.com.EpicBoss;

import org.kitteh.tag.TagAPI;
import org.mcsg.double0negative.tabapi.TabAPI;

public class Console {
	private static final Map<Material, Integer> FOOD = new HashMap<Material, Integer>();
	static {
		Object[] food = { Material.APPLE, 4, Material.BREAD, 5, Material.PORK, 3, Material.GRILLED_PORK, 8,
				Material.GOLDEN_APPLE, 4, Material.RAW_FISH, 2, Material.COOKED_FISH, 5, Material.COOKIE, 2,
				Material.MELON, 2, Material.RAW_BEEF, 3, Material.COOKED_BEEF, 8, Material.RAW_CHICKEN, 2,
				Material.COOKED_CHICKEN, 6, Material.ROTTEN_FLESH, 4, Material.SPIDER_EYE, 2, Material.CARROT_ITEM, 3,
				Material.POTATO_ITEM, 1, Material.BAKED_POTATO, 5, Material.POISONOUS_POTATO, 2,
				Material.GOLDEN_CARROT, 6, Material.PUMPKIN_PIE, 8, Material.MUSHROOM_SOUP, 6, Material.POTION, 0,
				Material.MILK_BUCKET, 0 };
		for (int i = 0; i < food.length; i += 2) {
			FOOD.put((Material) food[i], (Integer) food[i + 1]);
		}
	}

	private final StubServer server;
	private final PrintStream out;

	public Console(StubServer server) {
		this.server = server;
		this.out = server.out();
	}

	public static void main(String[] args) throws Exception {
		List<String> with = new ArrayList<String>();
		List<File> jars = new ArrayList<File>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--with") && i + 1 < args.length) {
				with.addAll(Arrays.asList(args[++i].split(",")));
			} else if (args[i].startsWith("--with=")) {
				with.addAll(Arrays.asList(args[i].substring(7).split(",")));
			} else {
				jars.add(new File(args[i]));
			}
		}
		final StubServer server = new StubServer(new File(System.getProperty("user.dir")), System.out);
		Console console = new Console(server);
		final boolean[] running = { true };
		synchronized (server) {
			server.loadStandIns(with);
			if (jars.isEmpty()) {
				if (Thread.currentThread().getContextClassLoader().getResource("plugin.yml") != null) {
					server.loadPlugin(null);
				}
			} else {
				for (File jar : jars) {
					server.loadPlugin(jar);
				}
			}
		}
		Thread ticker = new Thread(() -> {
			while (true) {
				try {
					// Each tick starts 50 ms after the previous one ends, so slow ticks push the
					// rate below 20 per second. The server's own loop instead runs missed ticks to
					// catch up.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (server) {
					if (!running[0]) {
						return;
					}
					try {
						server.tick();
					} catch (Throwable t) {
						t.printStackTrace(server.out());
					}
				}
			}
		}, "ticker");
		ticker.setDaemon(true);
		ticker.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			synchronized (server) {
				if (!console.exec(line)) {
					break;
				}
			}
		}
		synchronized (server) {
			running[0] = false;
			server.shutdown();
		}
		System.out.flush();
		System.exit(0);
	}

	/** Runs one console line; false after "stop" (the caller then shuts the server down). */
	public boolean exec(String line) {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return true;
		}
		String[] a = line.split("\\s+");
		try {
			return run(a, line);
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		} catch (RuntimeException e) {
			out.println("error: " + e);
			e.printStackTrace(out);
		}
		return true;
	}

	private boolean run(String[] a, String line) {
		// Verbs are matched case-insensitively. The server console passes every line to the
		// command map, but this switch takes its own verbs first. Many of them (join, quit, tick,
		// spawn, damage, shoot, eat, craft and others) act out player actions or server time and
		// are not real commands. Only lines that match no case reach dispatchCommand with the
		// console sender.
		switch (a[0].toLowerCase(Locale.ROOT)) {
		case "as":
			need(a, 3, "as <player> <command...>");
			server.dispatchCommand(player(a[1]), line.split("\\s+", 3)[2]);
			break;
		case "join":
			need(a, 2, "join <player>");
			server.join(a[1]);
			break;
		case "quit":
			need(a, 2, "quit <player>");
			server.quit(player(a[1]));
			break;
		case "op":
		case "deop":
			need(a, 2, a[0] + " <player>");
			server.setOp(a[1], a[0].equalsIgnoreCase("op"));
			out.println((a[0].equalsIgnoreCase("op") ? "Opped " : "De-opped ") + a[1]);
			break;
		case "gamemode":
			// The player comes before the mode here. Vanilla gamemode is the reverse: the mode
			// comes first and the player is optional.
			need(a, 3, "gamemode <player> <survival|creative|adventure|0|1|2>");
			gamemode(player(a[1]), a[2]);
			break;
		case "tp":
			// Unlike vanilla tp, this form takes a world name and also accepts a numeric entity id
			// as the target. Coordinates are parsed as plain numbers, so relative "~" values are
			// refused.
			need(a, 6, "tp <player|id> <world> <x> <y> <z> [yaw pitch]");
			tp(a);
			break;
		case "look":
			need(a, 3, "look <player> <player|id>");
			look(player(a[1]), target(a[2]));
			break;
		case "spawn":
			need(a, 6, "spawn <type> <world> <x> <y> <z>");
			spawn(a);
			break;
		case "damage":
			need(a, 3, "damage <player|id> <amount> [cause | by <player|id>]");
			damage(a);
			break;
		case "kill":
			// Vanilla kill in this version takes no target and kills the sender. This verb can
			// kill any living entity by name or id, with an optional killer.
			need(a, 2, "kill <player|id> [by <player|id>]");
			kill(a);
			break;
		case "shoot":
			need(a, 3, "shoot <player> <player|id>");
			shoot(player(a[1]), living(a[2]));
			break;
		case "respawn":
			need(a, 2, "respawn <player>");
			if (!player(a[1]).respawn()) {
				out.println(a[1] + " is not dead");
			}
			break;
		case "give":
			// Only numeric ids are accepted, with the data value after a colon in the same
			// argument. Vanilla give also accepts item names and takes data as a separate argument
			// after the amount.
			need(a, 3, "give <player> <id>[:<data>] [amount]");
			give(player(a[1]), a[2], a.length > 3 ? integer(a[3]) : 1);
			break;
		case "hold":
			need(a, 3, "hold <player> <slot 0-8>");
			StubPlayer h = player(a[1]);
			h.getInventory().setHeldItemSlot(integer(a[2]));
			out.println(h.getName() + " holds slot " + a[2] + ": " + StubServer.describe(h.getInventory().getItemInHand()));
			break;
		case "inv":
			need(a, 2, "inv <player>");
			inv(player(a[1]));
			break;
		case "store":
			need(a, 3, "store <player> <slot>");
			store(player(a[1]), integer(a[2]));
			break;
		case "rightclick":
			need(a, 2, "rightclick <player> [<player|id>]");
			rightclick(player(a[1]), a.length > 2 ? target(a[2]) : null);
			break;
		case "eat":
			need(a, 2, "eat <player>");
			eat(player(a[1]));
			break;
		case "throw":
			need(a, 2, "throw <player> [distance]");
			throwPearl(player(a[1]), a.length > 2 ? Double.parseDouble(a[2]) : 10);
			break;
		case "sprint":
		case "sneak":
			need(a, 3, a[0] + " <player> on|off");
			StubPlayer s = player(a[1]);
			boolean on = onOff(a[2]);
			if (a[0].equalsIgnoreCase("sprint")) {
				s.setSprinting(on);
			} else {
				s.setSneaking(on);
			}
			out.println(s.getName() + " " + a[0].toLowerCase(Locale.ROOT) + ": " + (on ? "on" : "off"));
			break;
		case "craft":
			need(a, 3, "craft <player> <recipe number>");
			craft(player(a[1]), integer(a[2]));
			break;
		case "recipes":
			recipes();
			break;
		case "chunk":
			need(a, 4, "chunk <world> <cx> <cz>");
			boolean fresh = server.getOrCreateWorld(a[1]).generateChunk(integer(a[2]), integer(a[3]));
			out.println("chunk " + a[1] + " " + a[2] + " " + a[3] + (fresh ? " generated" : " already generated"));
			break;
		case "blocks":
			need(a, 4, "blocks <world> <cx> <cz>");
			blocks(server.getOrCreateWorld(a[1]), integer(a[2]), integer(a[3]));
			break;
		case "time":
			// Sets the time of the one named world directly to the given tick count. The vanilla
			// time command names no world and expects set or add before the value.
			need(a, 3, "time <world> <ticks>");
			server.getOrCreateWorld(a[1]).setTime(Long.parseLong(a[2]));
			out.println("time of " + a[1] + " set to " + server.getOrCreateWorld(a[1]).getTime());
			break;
		case "tick":
			need(a, 2, "tick <n>");
			server.tick(integer(a[1]));
			break;
		// Vanilla list prints only player names. This verb prints each player's health, food,
		// level, mode, position and flags, then every non-player living entity and every dropped
		// item in all worlds.
		case "list":
			list();
			break;
		case "god":
			need(a, 2, "god <player>");
			StubPlayer g = player(a[1]);
			User user = standIn("Essentials", Essentials.class).getUser(g);
			user.setGodModeEnabled(!user.isGodModeEnabled());
			out.println("god mode of " + g.getName() + ": " + (user.isGodModeEnabled() ? "on" : "off"));
			break;
		case "wg":
			need(a, 4, "wg <world> <pvp|mob-spawning|invincible> allow|deny");
			StateFlag flag = DefaultFlag.fuzzyMatchFlag(a[2]);
			if (flag == null) {
				throw new IllegalArgumentException("unknown flag: " + a[2]);
			}
			boolean allow = a[3].equalsIgnoreCase("allow");
			if (!allow && !a[3].equalsIgnoreCase("deny")) {
				throw new IllegalArgumentException("allow or deny expected: " + a[3]);
			}
			standIn("WorldGuard", WorldGuardPlugin.class).getRegionManager(server.getOrCreateWorld(a[1])).setFlag(flag, allow);
			out.println("WorldGuard flag " + flag.getName() + " in " + a[1] + ": " + (allow ? "allow" : "deny"));
			break;
		case "nametag":
			need(a, 3, "nametag <seer> <named>");
			StubPlayer seer = player(a[1]), named = player(a[2]);
			String tag = standIn("TagAPI", TagAPI.class).tagSeenBy(seer, named);
			out.println(seer.getName() + " sees " + named.getName() + " as: " + ChatColor.stripColor(tag));
			break;
		case "tab":
			need(a, 2, "tab <player>");
			tab(player(a[1]));
			break;
		case "boss":
			need(a, 2, "boss <id>");
			StubEntity.Living b = living(a[1]);
			standIn("EpicBossRecoded", EpicBoss.class).api.setBoss(b);
			out.println(b.describe() + " is now a boss");
			break;
		case "stop":
			return false;
		default:
			server.dispatchCommand(server.getConsoleSender(), line);
		}
		return true;
	}

	// ---- argument helpers

	private static void need(String[] a, int n, String usage) {
		if (a.length < n) {
			throw new IllegalArgumentException("usage: " + usage);
		}
	}

	private static int integer(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s);
		}
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s);
		}
	}

	private static boolean onOff(String s) {
		if (!s.equalsIgnoreCase("on") && !s.equalsIgnoreCase("off")) {
			throw new IllegalArgumentException("on or off expected: " + s);
		}
		return s.equalsIgnoreCase("on");
	}

	/** An online player by exact name (any case). */
	private StubPlayer player(String name) {
		StubPlayer p = server.getPlayer(name);
		if (p == null || !p.getName().equalsIgnoreCase(name)) {
			throw new IllegalArgumentException("no such player online: " + name);
		}
		return p;
	}

	/** A number is an entity id, anything else an online player's name. */
	private StubEntity target(String s) {
		if (s.matches("\\d+")) {
			StubEntity e = server.getEntity(Integer.parseInt(s));
			if (e == null) {
				throw new IllegalArgumentException("no such entity: " + s);
			}
			return e;
		}
		return player(s);
	}

	private StubEntity.Living living(String s) {
		StubEntity e = target(s);
		if (!(e instanceof StubEntity.Living)) {
			throw new IllegalArgumentException(e.describe() + " is not a living entity");
		}
		return (StubEntity.Living) e;
	}

	private <T extends Plugin> T standIn(String name, Class<T> type) {
		Plugin p = server.getPluginManager().getPlugin(name);
		if (!type.isInstance(p) || !p.isEnabled()) {
			throw new IllegalArgumentException(name + " is not loaded (start with --with " + name + ")");
		}
		return type.cast(p);
	}

	// ---- verbs

	private void gamemode(StubPlayer p, String mode) {
		GameMode m;
		switch (mode.toLowerCase(Locale.ROOT)) {
		case "0":
		case "survival":
			m = GameMode.SURVIVAL;
			break;
		case "1":
		case "creative":
			m = GameMode.CREATIVE;
			break;
		case "2":
		case "adventure":
			m = GameMode.ADVENTURE;
			break;
		default:
			throw new IllegalArgumentException("unknown game mode: " + mode);
		}
		p.setGameMode(m);
		out.println(p.getName() + " is now in " + m + " mode");
	}

	private void tp(String[] a) {
		StubEntity e = target(a[1]);
		float yaw = a.length > 7 ? (float) number(a[6]) : e.location.getYaw();
		float pitch = a.length > 7 ? (float) number(a[7]) : e.location.getPitch();
		Location to = new Location(server.getOrCreateWorld(a[2]), number(a[3]), number(a[4]), number(a[5]), yaw, pitch);
		if (e instanceof StubPlayer) {
			((StubPlayer) e).teleport(to, TeleportCause.COMMAND);
		} else {
			e.moveTo(to);
			out.println(e.describe() + " moved to " + StubServer.format(to));
		}
	}

	/** Turns the player to face the target (feet to feet). */
	private void look(StubPlayer p, StubEntity t) {
		double dx = t.location.getX() - p.location.getX();
		double dy = t.location.getY() - p.location.getY();
		double dz = t.location.getZ() - p.location.getZ();
		float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
		p.location.setYaw(yaw);
		p.location.setPitch(pitch);
		out.println(p.getName() + " looks at " + t.describe() + String.format(Locale.ROOT, " (yaw %.1f, pitch %.1f)", yaw, pitch));
	}

	private void spawn(String[] a) {
		EntityType type;
		try {
			type = EntityType.valueOf(a[1].toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("unknown entity type: " + a[1]);
		}
		StubWorld w = server.getOrCreateWorld(a[2]);
		List<StubEntity> before = w.entities();
		w.spawn(new Location(w, number(a[3]), number(a[4]), number(a[5])), type, SpawnReason.NATURAL);
		StringBuilder ids = new StringBuilder();
		for (StubEntity e : w.entities()) {
			if (!before.contains(e) && e instanceof StubEntity.Living) {
				ids.append(' ').append(e.getEntityId());
			}
		}
		out.println(ids.length() == 0 ? "spawned nothing" : "spawned" + ids);
	}

	private void damage(String[] a) {
		StubEntity.Living t = living(a[1]);
		double amount = number(a[2]);
		DamageCause cause = DamageCause.CUSTOM;
		StubEntity by = null;
		if (a.length > 4 && a[3].equalsIgnoreCase("by")) {
			by = target(a[4]);
			cause = DamageCause.ENTITY_ATTACK;
		} else if (a.length > 3) {
			try {
				cause = DamageCause.valueOf(a[3].toUpperCase(Locale.ROOT));
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("unknown damage cause: " + a[3]);
			}
		}
		t.damage(amount, cause, by);
		status(t);
	}

	private void status(StubEntity.Living t) {
		out.println(t.isDead() ? t.describe() + " is dead" : t.describe() + " health " + t.getHealth() + "/" + t.getMaxHealth());
	}

	/** The damage event (VOID, or ENTITY_ATTACK by someone) for all remaining health; unless cancelled, death. */
	private void kill(String[] a) {
		StubEntity.Living t = living(a[1]);
		if (t.isDead()) {
			throw new IllegalArgumentException(t.describe() + " is already dead");
		}
		StubEntity by = a.length > 3 && a[2].equalsIgnoreCase("by") ? target(a[3]) : null;
		DamageCause cause = by != null ? DamageCause.ENTITY_ATTACK : DamageCause.VOID;
		EntityDamageEvent event = by != null ? new EntityDamageByEntityEvent(by, t, cause, t.getHealth())
				: new EntityDamageEvent(t, cause, t.getHealth());
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			out.println("kill of " + t.describe() + " cancelled");
			return;
		}
		t.lastDamageCause = event;
		server.world(t.describe() + " was killed (" + cause + (by != null ? " by " + by.describe() : "") + ")");
		t.die();
		status(t);
	}

	/** An arrow shot by the player hits the target: PROJECTILE damage (6) from the arrow, then ProjectileHitEvent. */
	private void shoot(StubPlayer p, StubEntity.Living t) {
		Location from = p.getLocation().add(0, 1.62, 0);
		StubEntity.ArrowImpl arrow = new StubEntity.ArrowImpl(server, p.world, from, p);
		p.world.addEntity(arrow);
		server.world(p.getName() + " shot arrow " + arrow.getEntityId() + " at " + t.describe());
		t.damage(6, DamageCause.PROJECTILE, arrow);
		arrow.moveTo(t.getLocation());
		server.getPluginManager().callEvent(new ProjectileHitEvent(arrow));
		arrow.remove();
		status(t);
	}

	private void give(StubPlayer p, String spec, int amount) {
		String[] parts = spec.split(":");
		Material m = Material.getMaterial(integer(parts[0]));
		if (m == null || m == Material.AIR) {
			throw new IllegalArgumentException("unknown item id: " + parts[0]);
		}
		ItemStack item = new ItemStack(m, amount, parts.length > 1 ? (short) integer(parts[1]) : 0);
		Map<Integer, ItemStack> left = p.getInventory().addItem(item);
		out.println("gave " + p.getName() + " " + StubServer.describe(item)
				+ (left.isEmpty() ? "" : " (" + left.get(0).getAmount() + " did not fit)"));
	}

	private void inv(StubPlayer p) {
		PlayerInventory inv = p.getInventory();
		out.println("inventory of " + p.getName() + " (held slot " + inv.getHeldItemSlot() + "):");
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				out.println("  slot " + i + ": " + StubServer.describe(inv.getItem(i)));
			}
		}
		String[] names = { "boots", "leggings", "chestplate", "helmet" };
		ItemStack[] armor = inv.getArmorContents();
		for (int i = 3; i >= 0; i--) {
			if (armor[i] != null) {
				out.println("  " + names[i] + ": " + StubServer.describe(armor[i]));
			}
		}
		if (p.getOpenInventory() != null) {
			printInventory("  open", p.getOpenInventory().getTopInventory());
		}
	}

	private void printInventory(String prefix, Inventory inv) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				items.add(i + "=" + StubServer.describe(inv.getItem(i)));
			}
		}
		out.println(prefix + " \"" + ChatColor.stripColor(inv.getTitle()) + "\" (" + inv.getSize() + " slots): "
				+ (items.isEmpty() ? "empty" : String.join(", ", items)));
	}

	/** Moves the item in one of the player's slots into the inventory they have open (as a shift-click does). */
	private void store(StubPlayer p, int slot) {
		if (p.getOpenInventory() == null) {
			out.println(p.getName() + " has no inventory open");
			return;
		}
		ItemStack item = p.getInventory().getItem(slot);
		if (item == null) {
			out.println(p.getName() + " has nothing in slot " + slot);
			return;
		}
		Inventory top = p.getOpenInventory().getTopInventory();
		Map<Integer, ItemStack> left = top.addItem(item);
		p.getInventory().setItem(slot, left.isEmpty() ? null : left.get(0));
		out.println(p.getName() + " stored " + StubServer.describe(item) + " in \"" + ChatColor.stripColor(top.getTitle())
				+ "\"" + (left.isEmpty() ? "" : " (" + left.get(0).getAmount() + " did not fit)"));
	}

	private void rightclick(StubPlayer p, StubEntity t) {
		if (t == null) {
			ItemStack hand = p.getInventory().getItemInHand();
			PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand);
			server.getPluginManager().callEvent(event);
			out.println(p.getName() + " right-clicked air holding " + StubServer.describe(hand)
					+ (event.isCancelled() ? " (cancelled)" : ""));
		} else {
			PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(p, t);
			server.getPluginManager().callEvent(event);
			out.println(p.getName() + " right-clicked " + t.describe() + (event.isCancelled() ? " (cancelled)" : ""));
		}
	}

	/** PlayerItemConsumeEvent, then (unless cancelled) food, potion/milk/soup leftovers, one item used. */
	private void eat(StubPlayer p) {
		ItemStack hand = p.getInventory().getItemInHand();
		if (hand == null || !FOOD.containsKey(hand.getType())) {
			out.println(p.getName() + " cannot eat " + StubServer.describe(hand));
			return;
		}
		PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(p, hand);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			out.println(p.getName() + " eating " + hand.getType() + " cancelled");
			return;
		}
		Material type = hand.getType();
		p.setFoodLevel(Math.min(20, p.getFoodLevel() + FOOD.get(type)));
		if (type == Material.MILK_BUCKET) {
			p.effects.clear();
		}
		useOne(p, hand, type == Material.POTION ? Material.GLASS_BOTTLE
				: type == Material.MILK_BUCKET ? Material.BUCKET : type == Material.MUSHROOM_SOUP ? Material.BOWL : null);
		out.println(p.getName() + " consumed " + type + ", food level " + p.getFoodLevel());
	}

	/**
	 * One of the held stack is used up (not in creative mode); what is left of it ({@code rest}: a bottle, bucket or
	 * bowl, or null) takes its place in the hand, or goes into the inventory when more of the stack remain.
	 */
	private static void useOne(StubPlayer p, ItemStack hand, Material rest) {
		if (p.getGameMode() == GameMode.CREATIVE) {
			return;
		}
		if (hand.getAmount() > 1) {
			hand.setAmount(hand.getAmount() - 1);
			if (rest != null) {
				p.getInventory().addItem(new ItemStack(rest, 1));
			}
		} else {
			p.getInventory().setItemInHand(rest != null ? new ItemStack(rest, 1) : null);
		}
	}

	/**
	 * Right-click air with an ender pearl (PlayerInteractEvent); unless cancelled one pearl is used and it lands
	 * {@code distance} blocks ahead on the ground: ProjectileHitEvent, then PlayerTeleportEvent ENDER_PEARL (teleport
	 * and 5 FALL damage unless cancelled).
	 */
	private void throwPearl(StubPlayer p, double distance) {
		ItemStack hand = p.getInventory().getItemInHand();
		if (hand == null || hand.getType() != Material.ENDER_PEARL) {
			out.println(p.getName() + " holds no ender pearl");
			return;
		}
		PlayerInteractEvent interact = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand);
		server.getPluginManager().callEvent(interact);
		if (interact.isCancelled()) {
			out.println(p.getName() + " right-clicked air holding " + StubServer.describe(hand) + " (cancelled)");
			return;
		}
		useOne(p, hand, null);
		Location start = p.getLocation();
		double yaw = Math.toRadians(start.getYaw());
		double x = start.getX() - Math.sin(yaw) * distance, z = start.getZ() + Math.cos(yaw) * distance;
		Location land = new Location(p.world, x, p.world.getHighestBlockYAt((int) Math.floor(x), (int) Math.floor(z)), z,
				start.getYaw(), start.getPitch());
		StubEntity.EnderPearlImpl pearl = new StubEntity.EnderPearlImpl(server, p.world, start.add(0, 1.62, 0), p);
		p.world.addEntity(pearl);
		server.world(p.getName() + " threw ender pearl " + pearl.getEntityId());
		pearl.moveTo(land);
		server.world("ender pearl " + pearl.getEntityId() + " landed at " + StubServer.format(land));
		server.getPluginManager().callEvent(new ProjectileHitEvent(pearl));
		pearl.remove();
		if (p.isOnline() && !p.isDead() && p.world == land.getWorld()) {
			if (p.teleport(land, TeleportCause.ENDER_PEARL)) {
				p.damage(5, DamageCause.FALL, null);
			}
		}
	}

	private void recipes() {
		List<Recipe> list = server.getRecipes();
		if (list.isEmpty()) {
			out.println("no recipes");
		}
		for (int i = 0; i < list.size(); i++) {
			Recipe r = list.get(i);
			StringBuilder sb = new StringBuilder((i + 1) + ": " + StubServer.describe(r.getResult()));
			if (r instanceof ShapedRecipe) {
				ShapedRecipe s = (ShapedRecipe) r;
				sb.append(" <- ").append(Arrays.toString(s.getShape()));
				for (Map.Entry<Character, ItemStack> e : s.getIngredientMap().entrySet()) {
					if (e.getValue() != null) {
						sb.append(' ').append(e.getKey()).append('=').append(e.getValue().getType());
					}
				}
			}
			out.println(sb);
		}
	}

	/** Crafts recipe n (1-based, as listed by "recipes") from the player's 36 slots. */
	private void craft(StubPlayer p, int n) {
		List<Recipe> list = server.getRecipes();
		if (n < 1 || n > list.size() || !(list.get(n - 1) instanceof ShapedRecipe)) {
			throw new IllegalArgumentException("no shaped recipe number " + n);
		}
		ShapedRecipe r = (ShapedRecipe) list.get(n - 1);
		Map<Material, Integer> needed = new TreeMap<Material, Integer>();
		Map<Character, ItemStack> ingredients = r.getIngredientMap();
		for (String row : r.getShape()) {
			for (char c : row.toCharArray()) {
				ItemStack ing = ingredients.get(c);
				if (ing != null) {
					needed.merge(ing.getType(), 1, Integer::sum);
				}
			}
		}
		PlayerInventory inv = p.getInventory();
		for (Map.Entry<Material, Integer> e : needed.entrySet()) {
			int have = 0;
			for (ItemStack item : inv.getContents()) {
				if (item != null && item.getType() == e.getKey()) {
					have += item.getAmount();
				}
			}
			if (have < e.getValue()) {
				out.println(p.getName() + " lacks ingredients for recipe " + n + " (needs " + e.getValue() + " "
						+ e.getKey() + ", has " + have + ")");
				return;
			}
		}
		for (Map.Entry<Material, Integer> e : needed.entrySet()) {
			int left = e.getValue();
			for (int i = 0; i < inv.getSize() && left > 0; i++) {
				ItemStack item = inv.getItem(i);
				if (item != null && item.getType() == e.getKey()) {
					int take = Math.min(left, item.getAmount());
					left -= take;
					if (take == item.getAmount()) {
						inv.setItem(i, null);
					} else {
						item.setAmount(item.getAmount() - take);
					}
				}
			}
		}
		ItemStack result = r.getResult();
		for (ItemStack rest : inv.addItem(result).values()) {
			p.world.dropItemNaturally(p.getLocation(), rest);
		}
		out.println(p.getName() + " crafted " + StubServer.describe(result));
	}

	private void blocks(StubWorld w, int cx, int cz) {
		Map<StubWorld.Pos, Material> changed = w.changedBlocks(cx, cz);
		out.println("blocks of chunk " + w.getName() + " " + cx + " " + cz + ":" + (changed.isEmpty() ? " none" : ""));
		for (Map.Entry<StubWorld.Pos, Material> e : changed.entrySet()) {
			StubWorld.Pos pos = e.getKey();
			String head = "  " + e.getValue() + " at (" + pos.x() + ", " + pos.y() + ", " + pos.z() + ")";
			Inventory chest = w.chestInventory(pos.x(), pos.y(), pos.z());
			if (chest != null) {
				List<String> items = new ArrayList<String>();
				for (ItemStack item : chest.getContents()) {
					if (item != null) {
						items.add(StubServer.describe(item));
					}
				}
				head += ": " + (items.isEmpty() ? "empty" : String.join(", ", items));
			}
			out.println(head);
		}
	}

	private void list() {
		out.println("players:" + (server.getOnlinePlayers().isEmpty() ? " none" : ""));
		for (StubPlayer p : server.getOnlinePlayers()) {
			out.println("  " + p.getEntityId() + " PLAYER " + p.getName() + " health " + p.getHealth() + "/"
					+ p.getMaxHealth() + " food " + p.getFoodLevel() + " level " + p.getLevel() + " exp " + p.getExp()
					+ " " + p.getGameMode() + " at " + StubServer.format(p.location)
					+ String.format(Locale.ROOT, " yaw %.1f pitch %.1f", p.location.getYaw(), p.location.getPitch())
					+ (p.isOp() ? " op" : "") + (p.isSneaking() ? " sneaking" : "") + (p.isSprinting() ? " sprinting" : "")
					+ (p.isDead() ? " dead" : "") + equipment(p) + effects(p));
		}
		List<String> mobs = new ArrayList<String>(), items = new ArrayList<String>();
		for (org.bukkit.World world : server.getWorlds()) {
			for (StubEntity e : ((StubWorld) world).entities()) {
				if (e instanceof StubEntity.ItemImpl) {
					items.add("  " + e.getEntityId() + " " + StubServer.describe(((StubEntity.ItemImpl) e).getItemStack())
							+ " at " + StubServer.format(e.location));
				} else if (e instanceof StubEntity.Living && !(e instanceof StubPlayer)) {
					StubEntity.Living l = (StubEntity.Living) e;
					mobs.add("  " + l.getEntityId() + " " + l.getType()
							+ (l.customName != null ? " \"" + ChatColor.stripColor(l.customName) + "\"" : "")
							+ (l instanceof StubEntity.ZombieImpl && ((StubEntity.ZombieImpl) l).isBaby() ? " baby" : "")
							+ " health " + l.getHealth() + "/" + l.getMaxHealth() + " at " + StubServer.format(l.location)
							+ (l.getFireTicks() > 0 ? " burning" : "") + (l.removeWhenFarAway ? "" : " persistent")
							+ equipment(l) + effects(l));
				}
			}
		}
		out.println("entities:" + (mobs.isEmpty() ? " none" : ""));
		for (String s : mobs) {
			out.println(s);
		}
		out.println("items:" + (items.isEmpty() ? " none" : ""));
		for (String s : items) {
			out.println(s);
		}
	}

	private static String equipment(StubEntity.Living l) {
		StringBuilder sb = new StringBuilder();
		ItemStack[] slots = { l.equipment.getItemInHand(), l.equipment.getHelmet(), l.equipment.getChestplate(),
				l.equipment.getLeggings(), l.equipment.getBoots() };
		String[] names = { "hand", "helmet", "chestplate", "leggings", "boots" };
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].getType() != Material.AIR) {
				sb.append(sb.length() == 0 ? " equipment: " : ", ").append(names[i]).append('=')
						.append(StubServer.describe(slots[i]));
			}
		}
		return sb.toString();
	}

	private static String effects(StubEntity.Living l) {
		StringBuilder sb = new StringBuilder();
		for (PotionEffect e : l.effects.values()) {
			sb.append(sb.length() == 0 ? " effects: " : ", ").append(e.getType().getName()).append(' ')
					.append(e.getAmplifier()).append(" (").append(e.getDuration()).append(" ticks)");
		}
		return sb.toString();
	}

	private void tab(StubPlayer p) {
		standIn("TabAPI", TabAPI.class);
		TreeMap<Integer, TreeMap<Integer, String>> grid = TabAPI.getShown(p);
		out.println("tab of " + p.getName() + " (priority " + TabAPI.getPriority(p) + "):" + (grid.isEmpty() ? " empty" : ""));
		for (Map.Entry<Integer, TreeMap<Integer, String>> row : grid.entrySet()) {
			List<String> cells = new ArrayList<String>();
			for (Map.Entry<Integer, String> cell : row.getValue().entrySet()) {
				cells.add(cell.getKey() + "=" + ChatColor.stripColor(cell.getValue()));
			}
			out.println("  row " + row.getKey() + ": " + String.join(" | ", cells));
		}
	}

}
