// Stand-in for the Minecraft server (not the real thing): loads plug-ins, runs commands, checks permissions,
// ticks the scheduler and the worlds, and prints everything to one PrintStream. See Console for the test entry.
package org.bukkit.stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StubServer implements Server {
	private static final String[][] STAND_INS = {
			{ "Essentials", "com.earth2me.essentials.Essentials", "2.13.1" },
			{ "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin", "5.9" },
			{ "TagAPI", "org.kitteh.tag.TagAPI", "3.0" },
			{ "TabAPI", "org.mcsg.double0negative.tabapi.TabAPI", "1.8" },
			{ "EpicBossRecoded", "me.ThaH3lper.com.EpicBoss", "4.0" } };

	private final File root;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final StubPluginManager pluginManager = new StubPluginManager(this);
	private final StubScheduler scheduler = new StubScheduler(this);
	private final ConsoleSender console = new ConsoleSender(this);
	private final Map<String, StubWorld> worlds = new LinkedHashMap<String, StubWorld>();
	private final Map<String, StubPlayer> players = new LinkedHashMap<String, StubPlayer>();
	private final List<StubPlayer> online = new ArrayList<StubPlayer>();
	private final Set<String> ops = new HashSet<String>();
	private final List<Recipe> recipes = new ArrayList<Recipe>();
	private long currentTick;
	private int nextEntityId = 1;

	/** Prints java.util.logging "Minecraft" records as "[LEVEL] message" (plus any stack trace). */
	private static final class OutHandler extends Handler {
		private final PrintStream out;

		OutHandler(PrintStream out) {
			this.out = out;
		}

		@Override
		public void publish(LogRecord record) {
			out.println("[" + record.getLevel().getName() + "] " + new SimpleFormatter().formatMessage(record));
			if (record.getThrown() != null) {
				StringWriter sw = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(sw));
				out.print(sw);
			}
			out.flush();
		}

		@Override
		public void flush() {
			out.flush();
		}

		@Override
		public void close() {
		}
	}

	/** A new server rooted at {@code root} (plug-in data in root/plugins/NAME/), world "world", output to {@code out}. */
	public StubServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		for (Handler h : logger.getHandlers()) {
			if (h instanceof OutHandler) {
				logger.removeHandler(h);
			}
		}
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.INFO);
		logger.addHandler(new OutHandler(out));
		Bukkit.setServer(this);
		getOrCreateWorld("world");
	}

	public PrintStream out() {
		return out;
	}

	public Logger getLogger() {
		return logger;
	}

	void world(String line) {
		out.println("[world] " + line);
	}

	int nextEntityId() {
		return nextEntityId++;
	}

	public long getCurrentTick() {
		return currentTick;
	}

	// ---- plug-ins

	/** Loads and enables the named third-party stand-ins (Essentials, WorldGuard, TagAPI, TabAPI, EpicBossRecoded). */
	public void loadStandIns(List<String> names) {
		for (String name : names) {
			String[] found = null;
			for (String[] s : STAND_INS) {
				if (s[0].equalsIgnoreCase(name.trim())) {
					found = s;
				}
			}
			if (found == null) {
				throw new IllegalArgumentException("Unknown stand-in plug-in: " + name);
			}
			try {
				JavaPlugin p = (JavaPlugin) Class.forName(found[1]).getDeclaredConstructor().newInstance();
				register(p, new PluginDescriptionFile(found[0], found[2], found[1]), null, getClass().getClassLoader());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Loads a plug-in by its plugin.yml from a jar, or (jar == null) from the context class loader's class path
	 * (its getFile() is then root/plugins/NAME.jar), creates the main class and enables it.
	 */
	public Plugin loadPlugin(File jar) {
		try {
			PluginDescriptionFile desc;
			ClassLoader loader;
			File file;
			if (jar != null) {
				try (JarFile jf = new JarFile(jar)) {
					ZipEntry entry = jf.getEntry("plugin.yml");
					if (entry == null) {
						throw new IllegalArgumentException(jar + " has no plugin.yml");
					}
					try (InputStream in = jf.getInputStream(entry)) {
						desc = new PluginDescriptionFile(in);
					}
				}
				loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
				file = jar;
			} else {
				loader = Thread.currentThread().getContextClassLoader();
				if (loader == null) {
					loader = getClass().getClassLoader();
				}
				URL url = loader.getResource("plugin.yml");
				if (url == null) {
					throw new IllegalArgumentException("no plugin.yml on the class path");
				}
				try (InputStream in = url.openStream()) {
					desc = new PluginDescriptionFile(in);
				}
				file = new File(new File(root, "plugins"), desc.getName() + ".jar");
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor()
					.newInstance();
			return register(plugin, desc, file, loader);
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Could not load plug-in " + jar, e);
		}
	}

	private Plugin register(JavaPlugin plugin, PluginDescriptionFile desc, File file, ClassLoader loader) {
		File dataFolder = new File(new File(root, "plugins"), desc.getName());
		dataFolder.mkdirs();
		plugin.initialize(this, desc, dataFolder, file, loader);
		pluginManager.add(plugin);
		logger.info("[" + desc.getName() + "] Loading " + plugin);
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/** Disables every plug-in, last loaded first. */
	public void shutdown() {
		List<Plugin> list = new ArrayList<Plugin>(pluginManager.getPlugins());
		Collections.reverse(list);
		for (Plugin p : list) {
			pluginManager.disablePlugin(p);
		}
	}

	@Override
	public StubPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StubScheduler getScheduler() {
		return scheduler;
	}

	// ---- ticking

	/** One server tick: scheduler tasks due, then each world (time, effects, fire, sunlight, targeting). */
	public void tick() {
		currentTick++;
		scheduler.heartbeat(currentTick);
		for (StubWorld w : new ArrayList<StubWorld>(worlds.values())) {
			w.tick();
		}
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			tick();
		}
	}

	// ---- worlds and entities

	@Override
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	@Override
	public StubWorld getWorld(String name) {
		return worlds.get(name.toLowerCase(Locale.ROOT));
	}

	public StubWorld getMainWorld() {
		return worlds.values().iterator().next();
	}

	public StubWorld getOrCreateWorld(String name) {
		StubWorld w = getWorld(name);
		if (w == null) {
			w = new StubWorld(this, name);
			worlds.put(name.toLowerCase(Locale.ROOT), w);
		}
		return w;
	}

	/** The live entity (players included) with that id, or null. */
	public StubEntity getEntity(int id) {
		for (StubWorld w : worlds.values()) {
			for (StubEntity e : w.entities()) {
				if (e.getEntityId() == id) {
					return e;
				}
			}
		}
		return null;
	}

	// ---- players

	/** A player logs in (same player object and state as the last time): PlayerJoinEvent and the join message. */
	public StubPlayer join(String name) {
		StubPlayer p = players.get(name.toLowerCase(Locale.ROOT));
		if (p != null && p.isOnline()) {
			throw new IllegalStateException(name + " is already online");
		}
		if (p == null) {
			p = new StubPlayer(this, getMainWorld(), getMainWorld().getSpawnLocation(), name);
			players.put(name.toLowerCase(Locale.ROOT), p);
		}
		online.add(p);
		((StubWorld) p.getWorld()).addEntity(p);
		logger.info(name + "[/127.0.0.1] logged in with entity id " + p.getEntityId() + " at " + format(p.location));
		pluginManager.callEvent(new PlayerJoinEvent(p));
		// The fixed join line is sent even if a listener changed or cleared the event's join
		// message, which the real server would broadcast instead.
		broadcast(ChatColor.YELLOW + name + " joined the game");
		return p;
	}

	/** A player logs out: PlayerQuitEvent, the quit message, and the player leaves the world. */
	public void quit(StubPlayer p) {
		if (!p.isOnline()) {
			return;
		}
		pluginManager.callEvent(new PlayerQuitEvent(p));
		online.remove(p);
		((StubWorld) p.getWorld()).removeEntity(p);
		// As with join, the event's quit message is not read; the real server broadcasts whatever
		// quit message the listeners left on PlayerQuitEvent.
		broadcast(ChatColor.YELLOW + p.getName() + " left the game");
	}

	boolean isOnline(StubPlayer p) {
		return online.contains(p);
	}

	@Override
	public List<StubPlayer> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<StubPlayer>(online));
	}

	/** Online player by exact name (any case), else by the shortest name starting with it; null if none. */
	@Override
	public StubPlayer getPlayer(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		StubPlayer found = null;
		for (StubPlayer p : online) {
			String pn = p.getName().toLowerCase(Locale.ROOT);
			if (pn.equals(lower)) {
				return p;
			}
			if (pn.startsWith(lower) && (found == null || pn.length() < found.getName().length())) {
				found = p;
			}
		}
		return found;
	}

	@Override
	public int getMaxPlayers() {
		// A fixed 20 in this stub, where the real server returns its configured max-players
		// setting.
		return 20;
	}

	public void setOp(String name, boolean op) {
		if (op) {
			ops.add(name.toLowerCase(Locale.ROOT));
		} else {
			ops.remove(name.toLowerCase(Locale.ROOT));
		}
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase(Locale.ROOT));
	}

	/** Ops have everything; others get the plugin.yml default (true/op/false/not op); undeclared = op only. */
	boolean hasPermission(StubPlayer p, String permission) {
		// Ops get true even for a permission whose default is false, where the real server denies
		// it to ops too.
		if (p.isOp()) {
			return true;
		}
		for (Plugin plugin : pluginManager.getPlugins()) {
			Object def = plugin.getDescription().getPermissionDefaults().get(permission);
			if (def != null) {
				// Only true, notop, !op and notoperator count as granted here; Bukkit also reads
				// !operator, !admin and notadmin as not-op. Child permissions are not followed.
				String d = String.valueOf(def).toLowerCase(Locale.ROOT).replace(" ", "").replace("_", "");
				return d.equals("true") || d.equals("notop") || d.equals("!op") || d.equals("notoperator");
			}
		}
		return false;
	}

	public ConsoleSender getConsoleSender() {
		return console;
	}

	/** Logs the message and sends it to every online player. */
	public void broadcast(String message) {
		logger.info(ChatColor.stripColor(message));
		for (StubPlayer p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
	}

	// ---- commands

	private static final class PluginCommand extends Command {
		PluginCommand(String name) {
			super(name);
		}
	}

	/** Runs a command line (leading slash optional) declared in a plug-in's plugin.yml, as the real host would. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
		String[] parts = line.split(" ");
		String label = parts[0].toLowerCase(Locale.ROOT);
		String[] args = new String[parts.length - 1];
		System.arraycopy(parts, 1, args, 0, args.length);
		if (sender instanceof StubPlayer) {
			logger.info(sender.getName() + " issued server command: /" + line);
		}
		// Only commands declared in a loaded plug-in's plugin.yml are found; the server's own
		// commands such as /help or /op come back as unknown here.
		for (Plugin plugin : pluginManager.getPlugins()) {
			for (Map.Entry<String, Map<String, Object>> c : plugin.getDescription().getCommands().entrySet()) {
				Object aliases = c.getValue().get("aliases");
				boolean alias = aliases instanceof List ? ((List<?>) aliases).stream().anyMatch(a -> label.equalsIgnoreCase(String.valueOf(a)))
						: aliases != null && label.equalsIgnoreCase(String.valueOf(aliases));
				if (!c.getKey().equalsIgnoreCase(label) && !alias) {
					continue;
				}
				Object permission = c.getValue().get("permission");
				if (permission != null && !sender.hasPermission(String.valueOf(permission))) {
					Object msg = c.getValue().get("permission-message");
					sender.sendMessage(msg != null ? String.valueOf(msg)
							: ChatColor.RED + "I'm sorry, but you do not have permission to perform this command. "
									+ "Please contact the server administrators if you believe that this is in error.");
					return true;
				}
				try {
					if (!plugin.isEnabled()) {
						throw new IllegalStateException("Cannot execute command '" + label + "' in plugin " + plugin
								+ " - plugin is disabled.");
					}
					// The plug-in's own onCommand is called directly, while the real server calls
					// the executor set on the PluginCommand, which is the plug-in only by default.
					if (!plugin.onCommand(sender, new PluginCommand(c.getKey()), label, args)) {
						Object usage = c.getValue().get("usage");
						if (usage != null && !String.valueOf(usage).isEmpty()) {
							for (String u : String.valueOf(usage).replace("<command>", label).split("\n")) {
								sender.sendMessage(u);
							}
						}
					}
				} catch (Throwable t) {
					logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin " + plugin, t);
					sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	// ---- inventories and recipes

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0 || size <= 0) {
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		}
		return new Inventory(owner, size, title);
	}

	@Override
	public boolean addRecipe(Recipe recipe) {
		recipes.add(recipe);
		return true;
	}

	@Override
	public void resetRecipes() {
		// Leaves no recipes at all, whereas Bukkit's resetRecipes restores the default vanilla
		// recipes.
		recipes.clear();
	}

	public List<Recipe> getRecipes() {
		return Collections.unmodifiableList(recipes);
	}

	// ---- formatting shared by the console and the log lines

	/** "world (x, y, z)" with one decimal. */
	public static String format(Location l) {
		return l.getWorld().getName() + String.format(Locale.ROOT, " (%.1f, %.1f, %.1f)", l.getX(), l.getY(), l.getZ());
	}

	/** "TYPE[:data] xN" plus name, lore, enchantments and skull owner when present, colour codes removed. */
	public static String describe(ItemStack item) {
		if (item == null) {
			return "nothing";
		}
		StringBuilder sb = new StringBuilder(item.getType().name());
		if (item.getDurability() != 0) {
			sb.append(':').append(item.getDurability());
		}
		sb.append(" x").append(item.getAmount());
		if (item.hasItemMeta()) {
			ItemMeta meta = item.getItemMeta();
			if (meta.hasDisplayName()) {
				sb.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
			}
			if (meta.hasLore()) {
				List<String> lore = new ArrayList<String>();
				for (String l : meta.getLore()) {
					lore.add(ChatColor.stripColor(l));
				}
				sb.append(" lore=").append(lore);
			}
			if (meta instanceof SkullMeta && ((SkullMeta) meta).getOwner() != null) {
				sb.append(" owner=").append(((SkullMeta) meta).getOwner());
			}
		}
		if (!item.getEnchantments().isEmpty()) {
			List<String> ench = new ArrayList<String>();
			for (Map.Entry<Enchantment, Integer> e : item.getEnchantments().entrySet()) {
				ench.add(e.getKey().getName() + "=" + e.getValue());
			}
			sb.append(" ench=").append(ench);
		}
		return sb.toString();
	}
}
