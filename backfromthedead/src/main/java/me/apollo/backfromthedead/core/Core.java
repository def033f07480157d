/*
 * Plugin entry point that detects companion plugins, loads four YAML configuration files
 * (replacing any whose version key mismatches its constant), copies their settings into public
 * fields and builds the zombie controller, DayzMain and chat modules from them. Start-up runs
 * doEnable, setupConfig and then loadValues, whose last steps create the modules, so an error
 * while reading settings leaves them unbuilt. Commands under /bftd branch on argument count and
 * first word, then report module state or write changed settings to a configuration and its file.
 * On disable the modules save their data and this plug-in's tasks and recipes are cleared.
 */
package me.apollo.backfromthedead.core;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Logger;

import me.ThaH3lper.com.EpicBoss;
import me.apollo.backfromthedead.chat.ChatManager;
import me.apollo.backfromthedead.dayz.DayzMain;
import me.apollo.backfromthedead.dayz.dPlayer;
import me.apollo.backfromthedead.stats.StatisticsMain;
import me.apollo.backfromthedead.utils.ConfigWriter;
import me.apollo.backfromthedead.utils.SerializableLocation;
import me.apollo.backfromthedead.zcontrol.ZombieController;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit calls onEnable, onDisable and onCommand on this class. Most public fields are filled by
 * loadValues and hold their Java defaults (false, 0 or null) until it has run.
 */
public class Core extends JavaPlugin {

	/**
	 * Selects which expected version constant runVersionCheck compares a loaded file against; each
	 * value pairs with one of the four YAML files read in setupConfig.
	 */
	public enum configType {
		core, dayz, messages, controller
	}

	/**
	 * Shared by every call to willItOccur; it is created without a seed, so the rolls differ from
	 * one server run to the next.
	 */
	public static Random rng = new Random();
	/**
	 * Filled by setupConfig from core_config.yml, dayz_config.yml, controller_config.yml and
	 * messages_config.yml. loadValues and the command handlers read them, and the handlers also
	 * write into them, so later reads see a changed value before any reload.
	 */
	public FileConfiguration coreConfig, dayzConfig, controllerConfig,
			messagesConfig;

	/**
	 * World names from enabled-worlds and enabled-dayz-worlds, rebuilt by parseWorlds and matched
	 * ignoring case by CheckIfEnabledWorld and CheckIfEnabledDayzWorld.
	 */
	public List<String> worlds = new ArrayList<String>();
	public List<String> dayzworlds = new ArrayList<String>();
	public List<UUID> potionUUIDList = new ArrayList<UUID>();

	/**
	 * Five stacks in the order weapon, helmet, chest, leggings, boots, so index 0 is the weapon;
	 * parseZombieArmor fills it only when zombie armor is on and is not taken from the player.
	 */
	public List<ItemStack> armor = new ArrayList<ItemStack>();
	/**
	 * Starter-kit stacks built by loadStarter from starter-kit-contents, with any enchantments
	 * already applied.
	 */
	public List<ItemStack> starter = new ArrayList<ItemStack>();

	/**
	 * Drop tables keyed by the chance value in the third token of each configured line. Because
	 * the chance is the key, two lines with the same chance keep only the later one.
	 * loadDropTables replaces all three tables on each load.
	 */
	public Hashtable<Double, ItemStack> giantDrops = new Hashtable<Double, ItemStack>();
	public Hashtable<Double, ItemStack> regularDrops = new Hashtable<Double, ItemStack>();
	public Hashtable<Double, ItemStack> childDrops = new Hashtable<Double, ItemStack>();

	/**
	 * Maps an item id to the blood amount from blood-food-list; a repeated id replaces the earlier
	 * amount. The table is handed to the DayzMain module when that module is built.
	 */
	public Hashtable<Integer, Double> foodTable = new Hashtable<Integer, Double>();
	/**
	 * Array form of possible-chest-contents, built by parseItemStacks before
	 * runDayzControllerCheck passes it to the DayzMain constructor.
	 */
	public ItemStack[] possibleChestContents;

	public static Core plugin;

	/**
	 * The listener and statistics object are created on every doEnable. The zombie controller,
	 * DayzMain module and chat manager are created in loadValues only when their setting is on, so
	 * they can be null; onDisable and the commands test the matching flag before using them.
	 */
	public CoreListener btfdl;
	public ZombieController bftdzc;
	public DayzMain bftdz;
	public ConfigWriter bftdcw;
	public ChatManager bftdcm;
	public StatisticsMain bftds;

	/**
	 * Read from the spawn-type key after lower-casing. With command, a player's spawn is triggered
	 * by /bftd spawn; the random case is handled outside this class.
	 */
	public enum spawnType {
		random, command
	};

	public spawnType sType;

	// Boolean variables
	public boolean zombieControllerEnabled, usePlayerSkulls,
			playerZombieInvincible, allZombieInvincible,
			playerZombieSpawnInPVPDeath, playerZombieSpawnInPVZDeath,
			playerZombieSpawnInAnyDeath, zombieArmorGeneralEnabled,
			getZombieArmorFromPlayer, playerZombieRandomSpawnChance,
			spawnGiants, spawnChildren, onlyModifyPlayerZombies,
			onlySpawnZombies, zombiesSpawnInPacks, usePackSpawnChance,
			playerZombieRandomLootPercentage, update = false,
			includeGiantsInZombiePacks, includeChildrenInZombiePacks,
			enableDayZ, useEXPGUI, enableBloodEffect, enableGrenades,
			essentialsLoaded, tagapiloaded, worldguardLoaded,
			enableTagModification, grenadeBurn, isAlwaysNight,
			enableDeathMessages, enableBleeding, enableThirst, enableBoost,
			tabapienabled, enableCustomDrops, dropPlayerSkulls,
			cancelNormalDrops, epicBossLoaded, enableZombiePopulator,
			enableCustomGrenadeRecipe, enableCustomBloodBagRecipe,
			enableCustomBandageRecipe, enableCustomBoostRecipe,
			enableCustomBackpackRecipe, enableBackpack, enableStarter,
			enableSpawns, clearinv, resetBackpack;

	// Number variables
	public double minimumPlayerLootToDrop, maximumPlayerLootToDrop,
			playerZombieSpawnChance, playerBleedOffset, bleedDamage;
	/**
	 * Filled by loadValues from the three module configurations; speeds, spawn chances and
	 * maxThirst are clamped afterwards in runValueChecks. updateInterval is multiplied by 20 when
	 * the update task is scheduled, so it is taken as seconds at 20 ticks each.
	 */
	public int adultZombieHealth, adultZombieSpeed, adultZombieDamage,
			childZombieHealth, childZombieSpeed, childZombieDamage,
			giantZombieHealth, giantZombieSpeed, giantZombieDamage,
			packSpawnChance, giantSpawnChance, childSpawnChance, packMinSize,
			packMaxSize, bandageID, bloodbagID, healingTime,
			chestsPerChunksMax, chestsPerChunksMin, chestsPerChunkChance,
			minChestContents, maxChestContents, bloodFood, maxThirst,
			grenadeRange, grenadeDamage, grenadeAoe, killsForBandit,
			healsForHealer, boostID, boostHealth, boostSpeed, boostJump,
			boostLength, boostDamage, updateInterval, giantExp, regularExp,
			childExp, spawnDensity, populatorRunInterval, thirstInterval,
			bleedInterval, thirstLoss, bonusLoss;

	/**
	 * Read with getConfigDouble from thirst-damage, unlike the other thirst settings, which are
	 * read as whole numbers.
	 */
	public double thirstDamage;

	// strings and config version strings
	public long size = 0;
	/**
	 * name and size hold the latest version string and file size from the check-only update path
	 * in setupConfig; update records whether that check returned UPDATE_AVAILABLE.
	 */
	public String name = "";
	/**
	 * Each constant must equal the config-version-DO-NOT-ALTER-THIS value of the matching bundled
	 * default file; runVersionCheck compares them ignoring case.
	 */
	public String dayzConfigVersion = "0.9.4.9",
			zcConfigVersion = "0.9.4", coreConfigVersion = "0.9.2",
			messagesConfigVersion = "0.9.3";
	/**
	 * Prefix for the replies this class sends: a red tag, then aqua, so the message text that
	 * follows is shown in aqua.
	 */
	public String bftdChat = ChatColor.RED + "[BFTD] " + ChatColor.AQUA;
	/**
	 * Set in doEnable from the plug-in description and shown in log lines and in help output.
	 */
	public String v = "";
	/**
	 * Bandit and healer display tags after parseColorCodesInString, so a missing key becomes the
	 * literal text "null".
	 */
	public String banditTag;
	public String healerTag;
	/**
	 * Raw tag-priority text, stored as read with no check in this class.
	 */
	public String tagpriority;

	/**
	 * Assigned in doEnable before the first log call; until then it is null, so nothing that logs
	 * may run before doEnable.
	 */
	public Logger log = null;
	/**
	 * Set by loadSoftDepends when the plug-in of that name is enabled; essentialsLoaded,
	 * worldguardLoaded and epicBossLoaded record whether each bind succeeded.
	 */
	public Essentials ess = null;
	public WorldGuardPlugin wg = null;
	public EpicBoss eb = null;

	/**
	 * bftds and log are used below without a null test, so doEnable must have created them before
	 * the plug-in is disabled.
	 */
	@Override
	public void onDisable() {
		// bftdz and bftdcm are missing when the load stopped at a configuration error before they
		// were created, so each save also needs its module. purgeData runs before the saves.
		if (enableDayZ && bftdz != null) {
			bftdz.purgeData();
			bftdz.savePacks();
			bftdz.savePlayers();
			bftdz.saveSpawns();
		}
		if (enableTagModification && bftdcm != null) {
			bftdcm.saveCustomTags();
		}
		// Statistics are saved whether or not the DayzMain module or tag modification is enabled.
		bftds.saveStats();
		// Stops every task this plug-in scheduled, including the repeating UpdateTask, so a reload
		// does not leave a second copy running.
		this.getServer().getScheduler().cancelTasks(this);
		// Restores the server's default recipe list, which removes the recipes loadCustomRecipes
		// added; the next enable adds them again.
		this.getServer().resetRecipes();
		log.info("[BackFromTheDead] version " + this.v
				+ " by DevSample disabled!");

	}

	/**
	 * When EpicBossRecoded is enabled, doEnable is scheduled to run two server ticks later instead
	 * of at once; in both cases loadSoftDepends then finds that plug-in enabled and tries to bind
	 * it.
	 */
	@Override
	public void onEnable() {
		if (Bukkit.getPluginManager().isPluginEnabled("EpicBossRecoded")) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(this,
					new Runnable() {
						public void run() {
							doEnable();
						}
					}, 2L);
		} else {
			doEnable();
		}
	}

	/**
	 * Runs the actual start-up. ConfigWriter is built first because setupConfig uses it, and the
	 * soft-dependency flags are reset so that a reload starts from false. loadSoftDepends runs
	 * before setupConfig, so the chat manager that loadValues creates already sees tagapiloaded.
	 */
	public void doEnable() {
		v = this.getDescription().getVersion();
		essentialsLoaded = false;
		tagapiloaded = false;
		worldguardLoaded = false;
		log = Logger.getLogger("Minecraft");
		bftdcw = new ConfigWriter(this);
		btfdl = new CoreListener(this);
		// The statistics module is built and its data loaded before any configuration file is
		// read, so its loading does not depend on the settings fields.
		bftds = new StatisticsMain(this);
		bftds.loadStats();
		loadSoftDepends();
		this.setupConfig();
		// The listener is registered only after setupConfig has returned, so any event it handles
		// arrives after the fields have been loaded.
		this.getServer().getPluginManager()
				.registerEvents(this.btfdl, this);
		// The first check runs after updateInterval * 20 ticks and then repeats at that period;
		// with 20 ticks per second an interval of 60 gives 1200 ticks, one minute.
		if (this.coreConfig.getBoolean("enable-autoupdate-check")) {
			this.getServer()
					.getScheduler()
					.scheduleSyncRepeatingTask(
							this,
							new UpdateTask(this, this.getFile()),
							this.updateInterval * 20,
							this.updateInterval * 20);
		}
		// Custom tags load only when tag modification is on, TagAPI was found and the chat manager
		// exists; a settings error before runTagModificationCheck leaves bftdcm null and skips
		// this.
		if (enableTagModification && tagapiloaded && bftdcm != null) {
			bftdcm.loadCustomTags();
		}
		log.info("[BackFromTheDead] version " + this.v
				+ " by DevSample enabled!");
	}

	/**
	 * Goes through the plugin manager, so onDisable saves module data and onEnable reads every
	 * file again; fields that loadValues does not rebuild keep their values across the cycle.
	 */
	public void reload() {
		this.getServer().getPluginManager().disablePlugin(this);
		this.getServer().getPluginManager().enablePlugin(this);
	}

	/**
	 * Each companion plug-in is looked up by name. Every else branch sets its flag to false, so a
	 * plug-in removed between reloads is no longer used even though the same Core instance is
	 * enabled again.
	 */
	public void loadSoftDepends() {
		if (this.getServer().getPluginManager().isPluginEnabled("Essentials")) {
			log.info("[BackFromTheDead] Essentials detected, attempting to bind!");
			// The cast runs before the instanceof test, so the test only fails when getPlugin
			// returns null; a different class under that name would throw ClassCastException at
			// the cast. WorldGuard and EpicBossRecoded follow the same pattern.
			this.ess = (Essentials) this.getServer().getPluginManager()
					.getPlugin("Essentials");
			if (ess instanceof Essentials) {
				essentialsLoaded = true;
				log.info("[BackFromTheDead] Essentials bind successful!");
			} else {
				essentialsLoaded = false;
				log.info("[BackFromTheDead] There was a problem binding Essentials!");
			}
		} else {
			essentialsLoaded = false;
			log.info("[BackFromTheDead] Essentials not detected, skipping loading process!");
		}

		if (this.getServer().getPluginManager()
				.isPluginEnabled("WorldGuard")) {
			log.info("[BackFromTheDead] WorldGuard detected, attempting to bind!");
			wg = (WorldGuardPlugin) this.getServer().getPluginManager()
					.getPlugin("WorldGuard");
			if (wg instanceof WorldGuardPlugin) {
				worldguardLoaded = true;
				log.info("[BackFromTheDead] WorldGuard bind successful!");
			} else {
				worldguardLoaded = false;
				log.info("[BackFromTheDead] WorldGuard bind failed!");
			}
		} else {
			worldguardLoaded = false;
			log.info("[BackFromTheDead] WorldGuard not detected, skipping loading process");
		}

		// TagAPI and TabAPI are only detected, not bound; their flags alone switch on the tag
		// features and the /bftd tab command.
		if (this.getServer().getPluginManager().isPluginEnabled("TagAPI")) {
			log.info("[BackFromTheDead] TagAPI detected, tag modifiers enabled!");
			tagapiloaded = true;
		} else {
			tagapiloaded = false;
			log.info("[BackFromTheDead] TagAPI not detected, skipping loading process!");
		}

		if (this.getServer().getPluginManager().isPluginEnabled("TabAPI")) {
			tabapienabled = true;
			log.info("[BackFromTheDead] TabAPI detected, tab modifiers enabled!");
		} else {
			tabapienabled = false;
			log.info("[BackFromTheDead] TabAPI not detected, skipping loading process!");
		}

		if (this.getServer().getPluginManager()
				.isPluginEnabled("EpicBossRecoded")) {
			log.info("[BackFromTheDead] EpicBossRecoded detected, attempting to bind!");
			eb = (EpicBoss) this.getServer().getPluginManager()
					.getPlugin("EpicBossRecoded");
			if (eb instanceof EpicBoss) {
				log.info("[BackFromTheDead] EpicBossRecoded bind successful!");
				epicBossLoaded = true;
			} else {
				epicBossLoaded = false;
				log.info("[BackFromTheDead] EpicBossRecoded bind failed!");
			}
		} else {
			epicBossLoaded = false;
			log.info("[BackFromTheDead] EpicBossRecoded not detected, skipping loading process!");
		}
	}

	/**
	 * Each of the four resources goes through writeResourceToFile and then getResource, and the
	 * four configuration fields set here are what runVersionCheck and loadValues read.
	 */
	public void setupConfig() {
		bftdcw.writeResourceToFile("core_config.yml");
		bftdcw.writeResourceToFile("dayz_config.yml");
		bftdcw.writeResourceToFile("controller_config.yml");
		bftdcw.writeResourceToFile("messages_config.yml");

		coreConfig = bftdcw.getResource("core_config.yml");
		dayzConfig = bftdcw.getResource("dayz_config.yml");
		controllerConfig = bftdcw.getResource("controller_config.yml");
		messagesConfig = bftdcw.getResource("messages_config.yml");

		// A replaced file makes runVersionCheck's nested setupConfig do the whole load, so the
		// first check that returns true ends this pass.
		if (this.runVersionCheck(coreConfig, "core_config.yml", configType.core)
				|| this.runVersionCheck(dayzConfig, "dayz_config.yml", configType.dayz)
				|| this.runVersionCheck(controllerConfig, "controller_config.yml",
						configType.controller)
				|| this.runVersionCheck(messagesConfig, "messages_config.yml",
						configType.messages)) {
			return;
		}
		// With enable-autoupdate the updater runs in DEFAULT mode and its result is logged through
		// parseUpdateResult. Otherwise, when only enable-autoupdate-check is set, it runs in
		// NO_DOWNLOAD mode and its findings go into update, name and size.
		if (coreConfig.getBoolean("enable-autoupdate")) {
			log.info("[BackFromTheDead] Checking for updates!");
			Updater updater = new Updater(this, "backfromthedead", this.getFile(),
					Updater.UpdateType.DEFAULT, false);
			Updater.UpdateResult result = updater.getResult();
			String resultText = parseUpdateResult(result);
			log.info("[BackFromTheDead] " + resultText);
		} else {
			if (coreConfig.getBoolean("enable-autoupdate-check")) {
				Updater updater = new Updater(this, "backfromthedead", this.getFile(),
						Updater.UpdateType.NO_DOWNLOAD, false);
				// update is true only for UPDATE_AVAILABLE; every other result, failures included,
				// leaves it false.
				this.update = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
				this.name = updater.getLatestVersionString();
				this.size = updater.getFileSize();
				log.info("[BackFromTheDead] Autoupdating is not enabled");
			}

		}

		// Reached only on the pass in which all four files passed the version check, so loadValues
		// runs once per enable.
		loadValues();
	}

	/**
	 * Compares the file's config-version-DO-NOT-ALTER-THIS value, ignoring case, with the constant
	 * for its type. A file without that key counts as version "0" and is always replaced. On a
	 * mismatch the current file is renamed to old_<resource>, the default is written out again and
	 * setupConfig starts over. The bundled default must therefore carry exactly the version held
	 * in the matching constant; otherwise every pass fails the check and setupConfig recurses
	 * without end. Returns true when the file was replaced, and false when it passed.
	 */
	public boolean runVersionCheck(FileConfiguration f, String resource,
			configType type) {
		String loadedVersion;
		String configVersion = "";

		switch (type) {
		case core:
			configVersion = this.coreConfigVersion;
			break;
		case dayz:
			configVersion = this.dayzConfigVersion;
			break;
		case messages:
			configVersion = this.messagesConfigVersion;
			break;
		case controller:
			configVersion = this.zcConfigVersion;
			break;
		default:
			break;
		}

		// For the controller file, a stored value of "0.9.4" passes against zcConfigVersion, while
		// "0.9.3" or a missing key fails and triggers the replacement below.
		if (f.isSet("config-version-DO-NOT-ALTER-THIS")) {
			loadedVersion = f.getString("config-version-DO-NOT-ALTER-THIS");
		} else {
			loadedVersion = "0";
		}

		if (!(loadedVersion.equalsIgnoreCase(configVersion))) {
			// Both paths are built from the data folder, so the rejected file is kept beside its
			// replacement under the name old_<resource>.
			File configFile = new File(this.getDataFolder() + File.separator
					+ resource);
			File file = new File(this.getDataFolder() + File.separator
					+ "old_" + resource);
			// An earlier backup is deleted first because File.renameTo may fail when the target
			// already exists; only the most recently rejected file is kept.
			if ((file != null) && (file.exists())) {
				file.delete();
			}
			configFile.renameTo(file);
			log.info("[BackFromTheDead] Your configuration file: " + resource
					+ " failed the version check!  Copying default file!");
			bftdcw.writeResourceToFile(resource);
			// The nested setupConfig reloads all four files, runs the update check and loadValues;
			// the outer setupConfig then returns, so each runs once per enable.
			this.setupConfig();
			return true;
		}
		return false;

	}

	/**
	 * Turns an updater result into the line setupConfig logs. Results without their own text
	 * return an empty string.
	 */
	public String parseUpdateResult(Updater.UpdateResult result) {
		String toPrint = "";
		switch (result) {
		case SUCCESS:
			toPrint = "BackFromTheDead was successfully updated!  Restart your server for the update to take effect!";
			break;
		case NO_UPDATE:
			toPrint = "You are running the latest version of BackFromTheDead!";
			break;
		case FAIL_DOWNLOAD:
			toPrint = "BackFromTheDead failed to download the latest version!";
			break;
		case FAIL_DBO:
			toPrint = "BackFromTheDead failed to connect to the Bukkit Database!";
			break;
		case FAIL_NOVERSION:
			toPrint = "BackFromTheDead failed to complete the version check!";
			break;
		case FAIL_BADSLUG:
			toPrint = "BackFromTheDead internal updater error, contact the plugin developer!";
			break;
		case UPDATE_AVAILABLE:
			toPrint = "An update was found, but not downloaded!";
		default:
			break;
		}
		return toPrint;
	}

	/**
	 * Every read below sits in one try block, so the first exception, such as an unknown
	 * spawn-type or a malformed list line, skips every later step, including building the modules.
	 * The plug-in then stays enabled with only the fields read so far.
	 */
	public void loadValues() {
		try {
			// Tags pass through parseColorCodesInString here, so & codes are already chat colors
			// when other code reads banditTag or healerTag.
			banditTag = getConfigString("bandit-display-tag", dayzConfig);
			banditTag = parseColorCodesInString(banditTag);
			healerTag = getConfigString("healer-display-tag", dayzConfig);
			healerTag = parseColorCodesInString(healerTag);
			tagpriority = getConfigString("tag-priority", dayzConfig);
			// Load Booleans
			playerZombieInvincible = getConfigBool("player-zombies-invincible",
					coreConfig);
			allZombieInvincible = getConfigBool("all-zombies-invincible",
					coreConfig);
			playerZombieSpawnInPVPDeath = getConfigBool("deathByPVP",
					coreConfig);
			playerZombieSpawnInPVZDeath = getConfigBool("deathByPVZ",
					coreConfig);
			playerZombieSpawnInAnyDeath = getConfigBool("deathOther",
					coreConfig);
			zombieArmorGeneralEnabled = getConfigBool("zombie-armor",
					coreConfig);
			getZombieArmorFromPlayer = getConfigBool("get-equip-from-player",
					coreConfig);
			usePlayerSkulls = getConfigBool("Player-Skulls", coreConfig);
			playerZombieRandomSpawnChance = getConfigBool(
					"use-spawning-chance", coreConfig);
			playerZombieRandomLootPercentage = getConfigBool(
					"use-loot-percentage", coreConfig);

			// Controller settings come from controllerConfig, but not every flag lives in the file
			// its name suggests: always-night is read from the controller file and
			// enable-blood-particle-effect from coreConfig.
			zombieControllerEnabled = getConfigBool(
					"zombie-controller-enabled", controllerConfig);
			onlyModifyPlayerZombies = getConfigBool(
					"only-modify-player-zombies", controllerConfig);
			usePackSpawnChance = getConfigBool("use-pack-spawn-chance",
					controllerConfig);
			onlySpawnZombies = getConfigBool("only-spawn-zombies",
					controllerConfig);
			zombiesSpawnInPacks = getConfigBool("zombies-spawn-in-packs",
					controllerConfig);
			spawnGiants = getConfigBool("spawn-zombie-giants",
					controllerConfig);
			spawnChildren = getConfigBool("spawn-zombie-children",
					controllerConfig);
			includeGiantsInZombiePacks = getConfigBool(
					"include-zombie-giants-in-zombie-packs", controllerConfig);
			includeChildrenInZombiePacks = getConfigBool(
					"include-zombie-children-in-zombie-packs", controllerConfig);

			// enableDayZ and enableTagModification decide later whether runDayzControllerCheck and
			// runTagModificationCheck build their modules, and onDisable uses the same flags
			// before saving.
			enableDayZ = getConfigBool("enable-dayz-module", dayzConfig);
			useEXPGUI = getConfigBool("use-experience-gui", dayzConfig);
			enableGrenades = getConfigBool("enable-ender-grenades", dayzConfig);
			enableBloodEffect = getConfigBool("enable-blood-particle-effect",
					coreConfig);
			enableTagModification = getConfigBool(
					"enable-player-tag-modification", dayzConfig);
			grenadeBurn = getConfigBool("grenades-cause-fire", dayzConfig);
			isAlwaysNight = getConfigBool("always-night", controllerConfig);
			enableDeathMessages = getConfigBool("enable-death-messages",
					this.coreConfig);
			enableBleeding = this.getConfigBool("enable-bleeding",
					this.dayzConfig);
			enableThirst = this.getConfigBool("enable-thirst", this.dayzConfig);
			enableBoost = this.getConfigBool("enable-boost", this.dayzConfig);
			enableCustomDrops = this.getConfigBool("enable-custom-drops",
					this.controllerConfig);
			dropPlayerSkulls = this.getConfigBool("player-zombies-drop-skulls",
					this.coreConfig);
			cancelNormalDrops = this.getConfigBool("cancel-normal-drops",
					this.controllerConfig);
			enableZombiePopulator = this.getConfigBool(
					"enable-zombie-populator", this.controllerConfig);
			enableCustomGrenadeRecipe = this.getConfigBool(
					"custom-grenade-recipe", this.dayzConfig);
			enableCustomBloodBagRecipe = this.getConfigBool(
					"blood-bag-custom-recipe", this.dayzConfig);
			enableCustomBandageRecipe = this.getConfigBool(
					"bandage-custom-recipe", this.dayzConfig);
			enableCustomBoostRecipe = this.getConfigBool("boost-custom-recipe",
					this.dayzConfig);
			enableCustomBackpackRecipe = this.getConfigBool(
					"enable-backpack-recipe", this.dayzConfig);
			enableBackpack = this.getConfigBool("enable-backpacks",
					this.dayzConfig);
			enableStarter = this.getConfigBool("enable-starter-kit",
					this.dayzConfig);
			enableSpawns = this.getConfigBool("enable-dayz-spawn-system",
					this.dayzConfig);
			clearinv = this.getConfigBool("clear-player-inventory-before-kit",
					this.dayzConfig);
			resetBackpack = this.getConfigBool("reset-player-backpacks-on-death", this.dayzConfig);

			// valueOf needs the lower-cased text to match a constant exactly, so "Command" becomes
			// command. Any other word throws IllegalArgumentException and a missing key throws
			// NullPointerException; both end loadValues here, before the modules are built.
			sType = spawnType.valueOf(this.dayzConfig
					.getString("spawn-type").toLowerCase());

			// Load integers
			adultZombieHealth = getConfigInt("adult-zombie-health",
					controllerConfig);
			adultZombieDamage = getConfigInt("adult-zombie-damage",
					controllerConfig);
			adultZombieSpeed = getConfigInt("adult-zombie-speed",
					controllerConfig);

			childZombieHealth = getConfigInt("baby-zombie-health",
					controllerConfig);
			childZombieDamage = getConfigInt("baby-zombie-damage",
					controllerConfig);
			childZombieSpeed = getConfigInt("baby-zombie-speed",
					controllerConfig);

			giantZombieHealth = getConfigInt("giant-zombie-health",
					controllerConfig);
			giantZombieDamage = getConfigInt("giant-zombie-damage",
					controllerConfig);
			giantZombieSpeed = getConfigInt("giant-zombie-speed",
					controllerConfig);

			packSpawnChance = getConfigInt("pack-spawn-chance",
					controllerConfig);
			packMinSize = getConfigInt("zombie-pack-minimum-size",
					controllerConfig);
			packMaxSize = getConfigInt("zombie-pack-maximum-size",
					controllerConfig);

			giantSpawnChance = getConfigInt("giant-zombie-spawn-chance",
					controllerConfig);
			childSpawnChance = getConfigInt("baby-zombie-spawn-chance",
					controllerConfig);

			bandageID = getConfigInt("bandage-item-id", dayzConfig);
			bloodbagID = getConfigInt("bloodbag-item-id", dayzConfig);
			healingTime = getConfigInt("bandage-healing-time", dayzConfig);
			chestsPerChunksMax = getConfigInt("maximum-chests-per-chunk",
					dayzConfig);
			chestsPerChunksMin = getConfigInt("minimum-chests-per-chunk",
					dayzConfig);
			chestsPerChunkChance = getConfigInt("chest-spawn-chance",
					dayzConfig);
			bleedDamage = getConfigDouble("bleed-damage", dayzConfig);
			minChestContents = getConfigInt("minimum-itemstacks-per-chest",
					dayzConfig);
			maxChestContents = getConfigInt("maximum-itemstacks-per-chest",
					dayzConfig);
			maxThirst = getConfigInt("maximum-thirst-level", dayzConfig);
			grenadeAoe = getConfigInt("grenade-damage-range", dayzConfig);
			grenadeDamage = getConfigInt("grenade-damage", dayzConfig);
			grenadeRange = getConfigInt("grenade-range", dayzConfig);
			killsForBandit = getConfigInt("kills-for-bandit-tag", dayzConfig);
			healsForHealer = getConfigInt("heals-for-healer-tag", dayzConfig);
			boostDamage = getConfigInt("boost-attack-damage-amount", dayzConfig);
			boostHealth = getConfigInt("boost-health-amount", dayzConfig);
			boostID = getConfigInt("boost-item-id", dayzConfig);
			boostLength = getConfigInt("boost-length", dayzConfig);
			boostSpeed = getConfigInt("boost-speed-amount", dayzConfig);
			boostJump = getConfigInt("boost-jump-amount", dayzConfig);
			updateInterval = getConfigInt("update-check-interval",
					this.coreConfig);
			giantExp = getConfigInt("zombie-giant-exp", this.controllerConfig);
			regularExp = getConfigInt("regular-zombie-exp",
					this.controllerConfig);
			childExp = getConfigInt("child-zombie-exp", this.controllerConfig);
			spawnDensity = getConfigInt("spawn-density-per-chunk",
					this.controllerConfig);
			populatorRunInterval = getConfigInt("populator-run-interval",
					this.controllerConfig);
			thirstInterval = getConfigInt("thirst-tick-interval",
					this.dayzConfig);
			bleedInterval = getConfigInt("bleed-tick-interval", this.dayzConfig);
			thirstLoss = getConfigInt("thirst-per-tick", this.dayzConfig);
			bonusLoss = getConfigInt("thirst-bonus-while-sprinting", this.dayzConfig);
			// Load doubles
			thirstDamage = this.getConfigDouble("thirst-damage",
					this.dayzConfig);
			// The two loot bounds and the spawn chance are percentages; runValueChecks clamps them
			// into 0..100 after all reads.
			playerZombieSpawnChance = getConfigDouble("chance-to-spawn-zombie",
					coreConfig);
			minimumPlayerLootToDrop = getConfigDouble(
					"loot-percentage-lower-bound", coreConfig);
			maximumPlayerLootToDrop = getConfigDouble(
					"loot-percentage-upper-bound", coreConfig);
			playerBleedOffset = getConfigDouble("player-bleed-chance-offset",
					this.dayzConfig);

			// Order matters: the parse steps fill the starter kit, recipes, drop tables, chest
			// contents, food table, armor and worlds, runValueChecks then clamps values, and only
			// afterwards are the modules built. The zombie controller therefore receives clamped
			// speeds and chances, and DayzMain receives the parsed chest contents and food table.
			loadStarter();
			loadCustomRecipes();
			loadDropTables();
			parseItemStacks();
			parseFoodData();
			parseZombieArmor();
			parseWorlds();
			runValueChecks();

			// runTagModificationCheck comes last, so bftdcm already exists when doEnable calls
			// loadCustomTags after setupConfig returns.
			runZombieControllerCheck();
			runDayzControllerCheck();
			runTagModificationCheck();
		} catch (Exception e) {
			log.info("[BackFromTheDead] There was an error parsing the configuration");
			e.printStackTrace();
		}
	}

	/**
	 * Every enable adds each enabled recipe to the server again, and onDisable's resetRecipes
	 * removes them. Each result carries a gold display name and lore. The bandage recipe yields 3
	 * items, the boost recipe 10, and the others 1.
	 */
	public void loadCustomRecipes() {
		// Eight gunpowder (SULPHUR) around one ender pearl give one renamed ender pearl.
		if (enableCustomGrenadeRecipe) {
			ItemStack s = new ItemStack(Material.ENDER_PEARL, 1);
			ItemMeta meta = s.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + "Ender Grenade");
			List<String> lore = new ArrayList<String>();
			lore.add("A rather explosive");
			lore.add("looking eye");
			meta.setLore(lore);
			s.setItemMeta(meta);
			ShapedRecipe enderGrenade = new ShapedRecipe(s);
			enderGrenade.shape("ggg", "geg", "ggg");
			enderGrenade.setIngredient('g', Material.SULPHUR);
			enderGrenade.setIngredient('e', Material.ENDER_PEARL);
			this.getServer().addRecipe(enderGrenade);
		}
		// Eight redstone around a glass bottle give one renamed glass bottle.
		if (enableCustomBloodBagRecipe) {
			ItemStack s = new ItemStack(Material.GLASS_BOTTLE, 1);
			ItemMeta meta = s.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + "Blood Bottle");
			List<String> lore = new ArrayList<String>();
			lore.add("A bottle filled with");
			lore.add("some kind of blood substitute");
			meta.setLore(lore);
			s.setItemMeta(meta);
			ShapedRecipe bloodBag = new ShapedRecipe(s);
			bloodBag.shape("ggg", "geg", "ggg");
			bloodBag.setIngredient('g', Material.REDSTONE);
			bloodBag.setIngredient('e', Material.GLASS_BOTTLE);
			this.getServer().addRecipe(bloodBag);
		}
		// String fills the left column and paper the middle and right columns, nine items in all,
		// for three renamed paper.
		if (enableCustomBandageRecipe) {
			ItemStack s = new ItemStack(Material.PAPER, 3);
			ItemMeta meta = s.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + "Bandage");
			List<String> lore = new ArrayList<String>();
			lore.add("A compact bandage");
			lore.add("used to stop bleeding");
			meta.setLore(lore);
			s.setItemMeta(meta);
			ShapedRecipe bandage = new ShapedRecipe(s);
			bandage.shape("egg", "egg", "egg");
			bandage.setIngredient('g', Material.PAPER);
			bandage.setIngredient('e', Material.STRING);
			this.getServer().addRecipe(bandage);
		}
		// Sugar in the corners, fermented spider eyes on the edges and a diamond in the centre
		// give ten renamed firework charges.
		if (enableCustomBoostRecipe) {
			ItemStack s = new ItemStack(Material.FIREWORK_CHARGE, 10);
			ItemMeta meta = s.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + "Adrenaline Boost");
			List<String> lore = new ArrayList<String>();
			lore.add("You're not quite sure");
			lore.add("what this will do..");
			meta.setLore(lore);
			s.setItemMeta(meta);
			ShapedRecipe boost = new ShapedRecipe(s);
			boost.shape("sfs", "fdf", "sfs");
			boost.setIngredient('d', Material.DIAMOND);
			boost.setIngredient('f', Material.FERMENTED_SPIDER_EYE);
			boost.setIngredient('s', Material.SUGAR);
			this.getServer().addRecipe(boost);
		}
		if (enableCustomBackpackRecipe) {
			ItemStack s = new ItemStack(Material.CHEST, 1);
			ItemMeta m = s.getItemMeta();
			m.setDisplayName(ChatColor.GOLD + "Backpack");
			List<String> lore = new ArrayList<String>();
			lore.add("A portable storage container.");
			lore.add("Right click while holding the item");
			lore.add("to access the contents.");
			m.setLore(lore);
			s.setItemMeta(m);
			ShapedRecipe backpack = new ShapedRecipe(s);
			// 'n' is given no ingredient, so the top and bottom middle slots must stay empty;
			// leather fills the sides and a chest the centre.
			backpack.shape("lnl", "lcl", "lnl");
			backpack.setIngredient('l', Material.LEATHER);
			backpack.setIngredient('c', Material.CHEST);
			this.getServer().addRecipe(backpack);
		}
	}

	/**
	 * Each starter-kit line is "<id>[:<data>] <amount>
	 * [<enchant>~<level>[,<enchant>~<level>...]]", split on single spaces. For example, "1:2 5
	 * sharpness~3,unbreaking~2" gives five items of id 1 with data 2 and both enchantments.
	 * Unknown enchantment names are skipped, but a name without "~level" throws and ends
	 * loadValues. Lines with any other token count are logged and skipped. starter is cleared
	 * first, so a reload does not give every item twice.
	 */
	public void loadStarter() {
		starter.clear();
		List<String> baseList = this.dayzConfig
				.getStringList("starter-kit-contents");
		for (String s : baseList) {
			String[] baseComp = s.split(" ");
			// Two tokens give a plain stack; three tokens add enchantments from the third token.
			if (baseComp.length == 2) {
				starter.add(parseItemString(baseComp[0], baseComp[1]));
			} else if (baseComp.length == 3) {
				ItemStack toAdd = parseItemString(baseComp[0], baseComp[1]);
				// Both branches parse name~level the same way; the comma test only decides whether
				// the third token is split into several pairs first.
				if (baseComp[2].contains(",")) {
					String[] enchantments = baseComp[2].split(",");
					for (String e : enchantments) {
						String[] enchantment = e.split("~");
						Enchantment ench = this.getEnchantment(enchantment[0]);
						if (ench != null) {
							// addUnsafeEnchantment skips Bukkit's level and item checks, so a
							// level above the usual maximum, or an enchantment that does not suit
							// the item, is still applied.
							int level = Integer.parseInt(enchantment[1]);
							toAdd.addUnsafeEnchantment(ench, level);
						}
					}
					starter.add(toAdd);
				} else {
					String[] enchantment = baseComp[2].split("~");
					Enchantment e = this.getEnchantment(enchantment[0]);
					if (e != null) {
						int level = Integer.parseInt(enchantment[1]);
						toAdd.addUnsafeEnchantment(e, level);
					}
					starter.add(toAdd);
				}
			} else {
				log.info("[BackFromTheDead] Invalid item in starter kit");
			}
		}
	}

	/**
	 * Maps common enchantment names, ignoring case, to Bukkit's constants, so "Feather_Falling"
	 * gives PROTECTION_FALL; any other name returns null, which loadStarter skips.
	 */
	public Enchantment getEnchantment(String s) {
		if (s.equalsIgnoreCase("protection"))
			return Enchantment.PROTECTION_ENVIRONMENTAL;
		else if (s.equalsIgnoreCase("fire_protection"))
			return Enchantment.PROTECTION_FIRE;
		else if (s.equalsIgnoreCase("blast_protection"))
			return Enchantment.PROTECTION_EXPLOSIONS;
		else if (s.equalsIgnoreCase("projectile_protection"))
			return Enchantment.PROTECTION_PROJECTILE;
		else if (s.equalsIgnoreCase("feather_falling"))
			return Enchantment.PROTECTION_FALL;
		else if (s.equalsIgnoreCase("respiration"))
			return Enchantment.OXYGEN;
		else if (s.equalsIgnoreCase("aqua_affinity"))
			return Enchantment.WATER_WORKER;
		else if (s.equalsIgnoreCase("thorns"))
			return Enchantment.THORNS;
		else if (s.equalsIgnoreCase("unbreaking"))
			return Enchantment.DURABILITY;
		else if (s.equalsIgnoreCase("sharpness"))
			return Enchantment.DAMAGE_ALL;
		else if (s.equalsIgnoreCase("smite"))
			return Enchantment.DAMAGE_UNDEAD;
		else if (s.equalsIgnoreCase("bane_of_arthropods"))
			return Enchantment.DAMAGE_ARTHROPODS;
		else if (s.equalsIgnoreCase("knockback"))
			return Enchantment.KNOCKBACK;
		else if (s.equalsIgnoreCase("fire_aspect"))
			return Enchantment.FIRE_ASPECT;
		else if (s.equalsIgnoreCase("looting"))
			return Enchantment.LOOT_BONUS_MOBS;
		else if (s.equalsIgnoreCase("efficiency"))
			return Enchantment.DIG_SPEED;
		else if (s.equalsIgnoreCase("silk_touch"))
			return Enchantment.SILK_TOUCH;
		else if (s.equalsIgnoreCase("fortune"))
			return Enchantment.LOOT_BONUS_BLOCKS;
		else if (s.equalsIgnoreCase("power"))
			return Enchantment.ARROW_DAMAGE;
		else if (s.equalsIgnoreCase("punch"))
			return Enchantment.ARROW_KNOCKBACK;
		else if (s.equalsIgnoreCase("flame"))
			return Enchantment.ARROW_FIRE;
		else if (s.equalsIgnoreCase("infinity"))
			return Enchantment.ARROW_INFINITE;
		else
			return null;
	}

	/**
	 * Builds a stack from "<id>" or "<id>:<data>" and an amount: "5:2" with "4" gives four items
	 * of id 5 with data 2. The data must fit in a byte (-128..127), and a value that does not
	 * parse throws NumberFormatException to the caller.
	 */
	public ItemStack parseItemString(String idString, String amount) {
		int amt = Integer.parseInt(amount);
		if (idString.contains(":")) {
			String[] withData = idString.split(":");
			int itemID = Integer.parseInt(withData[0]);
			byte data = Byte.parseByte(withData[1]);
			return new ItemStack(Material.getMaterial(itemID), amt, data);
		} else {
			int itemID = Integer.parseInt(idString);
			return new ItemStack(Material.getMaterial(itemID), amt);
		}
	}

	/**
	 * Each list line reads "<id>[:<data>] <amount> <chance>" and is parsed by parseItemStackList;
	 * every call assigns a new table to each field.
	 */
	public void loadDropTables() {
		giantDrops = parseItemStackList(this.controllerConfig
				.getStringList("zombie-giant-drop-list"));
		regularDrops = parseItemStackList(this.controllerConfig
				.getStringList("regular-zombie-drop-list"));
		childDrops = parseItemStackList(this.controllerConfig
				.getStringList("child-zombie-drop-list"));
	}

	/**
	 * The chat manager is created only while tag modification is on. When the flag is off, bftdcm
	 * keeps whatever it held, and each use in this class is gated by enableTagModification.
	 */
	public void runTagModificationCheck() {
		if (enableTagModification) {
			bftdcm = new ChatManager(this);
			log.info("[BackFromTheDead] Chat and tag modification module enabled!");
		}
	}

	/**
	 * "4:1 3 25.0" gives three items of id 4 with data 1 under key 25.0, and "4 3 25.0" gives the
	 * same without data. A line with fewer than three tokens throws
	 * ArrayIndexOutOfBoundsException, which ends loadValues.
	 */
	public Hashtable<Double, ItemStack> parseItemStackList(List<String> posItem) {
		Hashtable<Double, ItemStack> parsed = new Hashtable<Double, ItemStack>();
		for (String s : posItem) {
			boolean hasData = false;
			String parts[] = s.split(" ");
			String idAndData[] = null;
			if (parts[0].contains(":")) {
				idAndData = parts[0].split(":");
				hasData = true;
			} else {
				hasData = false;
			}
			if (hasData) {
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(idAndData[0]);
				byte data = Byte.parseByte(idAndData[1]);
				parsed.put(Double.parseDouble(parts[2]),
						new ItemStack(Material.getMaterial(id), amount, data));
			} else {
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(parts[0]);
				parsed.put(Double.parseDouble(parts[2]),
						new ItemStack(Material.getMaterial(id), amount));
			}
		}
		return parsed;
	}

	/**
	 * Uses the same line format as the drop lists but reads only the first two tokens, so any
	 * further token is ignored. The list keeps configuration order, and duplicate lines stay as
	 * separate entries.
	 */
	public void parseItemStacks() {
		List<String> posItem = this.dayzConfig
				.getStringList("possible-chest-contents");
		List<ItemStack> parsed = new ArrayList<ItemStack>();
		String s;
		for (int i = 0; i < posItem.size(); i++) {
			boolean hasData = false;
			s = posItem.get(i);
			String parts[] = s.split(" ");
			String idAndData[] = null;
			if (parts[0].contains(":")) {
				idAndData = parts[0].split(":");
				hasData = true;
			} else {
				hasData = false;
			}
			if (hasData) {
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(idAndData[0]);
				byte data = Byte.parseByte(idAndData[1]);
				parsed.add(new ItemStack(Material.getMaterial(id), amount,
						data));
			} else {
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(parts[0]);
				parsed.add(new ItemStack(Material.getMaterial(id), amount));
			}
		}
		// The array is sized from the parsed list, so an empty possible-chest-contents gives a
		// zero-length array, not null.
		possibleChestContents = parsed.toArray(new ItemStack[parsed.size()]);
	}

	/**
	 * Replaces each & code everywhere in the string: &0 to &9 and lower-case &a to &f give colors,
	 * and &g gives MAGIC. "&4[&cBandit&4]" becomes a dark red "[", red "Bandit" and a dark red
	 * "]". Upper-case codes such as &C are left as typed, and null input returns the word "null".
	 */
	public String parseColorCodesInString(String inputString) {
		if (inputString == null) {
			return "null";
		}
		String line = inputString;
		if (line.contains("&0")) {
			// replaceAll treats its first argument as a regular expression, but & and these digits
			// and letters are ordinary characters there, and the color text holds no $ or
			// backslash, so each call is a plain text replacement.
			line = line.replaceAll("&0", ChatColor.BLACK + "");
		}
		if (line.contains("&1")) {
			line = line.replaceAll("&1", ChatColor.DARK_BLUE + "");
		}
		if (line.contains("&2")) {
			line = line.replaceAll("&2", ChatColor.DARK_GREEN + "");
		}
		if (line.contains("&3")) {
			line = line.replaceAll("&3", ChatColor.DARK_AQUA + "");
		}
		if (line.contains("&4")) {
			line = line.replaceAll("&4", ChatColor.DARK_RED + "");
		}
		if (line.contains("&5")) {
			line = line.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		}
		if (line.contains("&6")) {
			line = line.replaceAll("&6", ChatColor.GOLD + "");
		}
		if (line.contains("&7")) {
			line = line.replaceAll("&7", ChatColor.GRAY + "");
		}
		if (line.contains("&8")) {
			line = line.replaceAll("&8", ChatColor.DARK_GRAY + "");
		}
		if (line.contains("&9")) {
			line = line.replaceAll("&9", ChatColor.BLUE + "");
		}
		if (line.contains("&a")) {
			line = line.replaceAll("&a", ChatColor.GREEN + "");
		}
		if (line.contains("&b")) {
			line = line.replaceAll("&b", ChatColor.AQUA + "");
		}
		if (line.contains("&c")) {
			line = line.replaceAll("&c", ChatColor.RED + "");
		}
		if (line.contains("&d")) {
			line = line.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		}
		if (line.contains("&e")) {
			line = line.replaceAll("&e", ChatColor.YELLOW + "");
		}
		if (line.contains("&f")) {
			line = line.replaceAll("&f", ChatColor.WHITE + "");
		}
		if (line.contains("&g")) {
			line = line.replaceAll("&g", ChatColor.MAGIC + "");
		}
		return line;
	}

	/**
	 * These four helpers only forward to FileConfiguration; a key missing from both the file and
	 * its defaults reads as null, false, 0 or 0.0, so a missing setting quietly takes that value.
	 */
	public String getConfigString(String configString, FileConfiguration f) {
		return f.getString(configString);
	}

	public boolean getConfigBool(String configString, FileConfiguration f) {
		return f.getBoolean(configString);
	}

	public int getConfigInt(String configString, FileConfiguration f) {
		return f.getInt(configString);
	}

	public double getConfigDouble(String configString, FileConfiguration f) {
		return f.getDouble(configString);
	}

	/**
	 * Builds the controller from the clamped adult-zombie, pack and spawn-chance values and
	 * registers it for events; child and giant health, damage and speed are not among the
	 * constructor arguments.
	 */
	public void runZombieControllerCheck() {
		if (zombieControllerEnabled) {
			bftdzc = new ZombieController(this, adultZombieHealth,
					adultZombieDamage, adultZombieSpeed, onlyModifyPlayerZombies,
					onlySpawnZombies, zombiesSpawnInPacks, packMinSize,
					packMaxSize, packSpawnChance, usePackSpawnChance,
					spawnGiants, spawnChildren, giantSpawnChance,
					childSpawnChance);
			this.getServer().getPluginManager()
					.registerEvents(this.bftdzc, this);
			log.info("[BackFromTheDead] Zombie controller initialized!");
		}
	}

	/**
	 * Spawns and saved players load first, and then each online player without a record gets a new
	 * dPlayer, so a reload with players online gives each one a record without duplicating saved
	 * ones. init and event registration follow, and packs load last.
	 */
	public void runDayzControllerCheck() {
		if (enableDayZ) {
			bftdz = new DayzMain(this, chestsPerChunksMax, chestsPerChunksMin,
					chestsPerChunkChance, possibleChestContents,
					bandageID, bloodbagID, healingTime, bleedDamage,
					minChestContents, maxChestContents, useEXPGUI, maxThirst,
					foodTable, grenadeRange, grenadeDamage, grenadeAoe,
					enableGrenades);
			bftdz.loadSpawns();
			bftdz.loadPlayers();
			for (Player p : this.getServer().getOnlinePlayers()) {
				if (!bftdz.dPlayerExists(p.getName())) {
					bftdz.playerList.add(new dPlayer(p.getName(), this));
				}
			}
			bftdz.init();
			this.getServer().getPluginManager()
					.registerEvents(this.bftdz, this);
			bftdz.loadPacks();
			log.info("[BackFromTheDead] DayZ controller initialized!");
		}
	}

	/**
	 * Clamps settings into the ranges later code expects: loot bounds and the player-zombie spawn
	 * chance to 0..100, child and giant chances to at most 100 with negatives becoming 1, speeds
	 * to 0..3 and pack chance to at most 100. A child chance of -5 becomes 1 and a speed of 7
	 * becomes 3.
	 */
	public void runValueChecks() {
		if (maximumPlayerLootToDrop > 100D) {
			maximumPlayerLootToDrop = 100D;
		}
		if (minimumPlayerLootToDrop > 100D) {
			minimumPlayerLootToDrop = 100D;
		}
		if (maximumPlayerLootToDrop < 0D) {
			maximumPlayerLootToDrop = 0D;
		}
		if (minimumPlayerLootToDrop < 0D) {
			minimumPlayerLootToDrop = 0D;
		}
		if (playerZombieSpawnChance > 100D) {
			playerZombieSpawnChance = 100D;
		}
		if (playerZombieSpawnChance < 0D) {
			playerZombieSpawnChance = 0D;
		}
		if (playerZombieSpawnChance > 100D) {
			playerZombieSpawnChance = 100D;
		}
		if (playerZombieSpawnChance < 0D) {
			playerZombieSpawnChance = 1D;
		}
		if (childSpawnChance > 100) {
			childSpawnChance = 100;
		}
		if (childSpawnChance < 0) {
			childSpawnChance = 1;
		}
		if (giantSpawnChance > 100) {
			giantSpawnChance = 100;
		}
		if (giantSpawnChance < 0) {
			giantSpawnChance = 1;
		}
		if (adultZombieSpeed > 3) {
			adultZombieSpeed = 3;
		}
		if (adultZombieSpeed < 0) {
			adultZombieSpeed = 0;
		}
		if (childZombieSpeed > 3) {
			childZombieSpeed = 3;
		}
		if (childZombieSpeed < 0) {
			childZombieSpeed = 0;
		}
		if (giantZombieSpeed > 3) {
			giantZombieSpeed = 3;
		}
		if (giantZombieSpeed < 0) {
			giantZombieSpeed = 0;
		}
		if (packSpawnChance > 100) {
			packSpawnChance = 100;
		}
		// maxThirst is held to 1..32000, and zero or a negative value becomes the upper bound, so
		// -5 and 50000 both end up as 32000.
		if (maxThirst > 32000) {
			maxThirst = 32000;
		}
		if (maxThirst <= 0) {
			maxThirst = 32000;
		}

	}

	/**
	 * Reads five item ids from player-zombie-armor-list in coreConfig. When zombie armor is off or
	 * comes from the player, armor keeps its previous contents. A NullPointerException while
	 * building the stacks switches zombie armor off for this session instead of ending loadValues.
	 */
	public void parseZombieArmor() {
		try {
			if ((zombieArmorGeneralEnabled) && (!getZombieArmorFromPlayer)) {
				// Cleared before filling, so a reload or a setEquip call does not append a second
				// set of five stacks.
				armor.clear();
				armor.add(new ItemStack(
						Material.getMaterial(this.coreConfig
								.getInt("player-zombie-armor-list.weapon"))));
				armor.add(new ItemStack(
						Material.getMaterial(this.coreConfig
								.getInt("player-zombie-armor-list.helmet"))));
				armor.add(new ItemStack(
						Material.getMaterial(this.coreConfig
								.getInt("player-zombie-armor-list.chest"))));
				armor.add(new ItemStack(
						Material.getMaterial(this.coreConfig
								.getInt("player-zombie-armor-list.leggings"))));
				armor.add(new ItemStack(Material.getMaterial(this.coreConfig
						.getInt("player-zombie-armor-list.boots"))));
			}
		} catch (NullPointerException e) {
			log.info("[BackFromTheDead] There was an error parsing the armor string, setting zombie Armor to false for this session");
			zombieArmorGeneralEnabled = false;
		}
	}

	/**
	 * Each line is "<id> <blood>", so "5 2.5" maps id 5 to 2.5, and a later line with the same id
	 * replaces it. foodTable is not cleared here, so ids added by an earlier load remain after a
	 * reload.
	 */
	public void parseFoodData() {
		List<String> foodList = this.dayzConfig
				.getStringList("blood-food-list");
		int id = 0;
		double blood = 0d;
		for (int i = 0; i < foodList.size(); i++) {
			String s = foodList.get(i);
			String split[] = s.split(" ");
			id = Integer.valueOf(split[0]);
			blood = Double.parseDouble(split[1]);
			foodTable.put(id, blood);
		}
	}

	/**
	 * Both lists are cleared and rebuilt from the current configuration objects; addworld changes
	 * those objects in memory before calling this, so a newly added world counts at once.
	 */
	public void parseWorlds() {
		try {
			worlds.clear();
			for (int i = 0; i < this.coreConfig.getStringList("enabled-worlds")
					.size(); i++) {
				// getStringList is called again for the size test and for each element, so every
				// pass reads the list afresh from the configuration object.
				worlds.add(this.coreConfig.getStringList("enabled-worlds").get(
						i));
			}
			dayzworlds.clear();
			for (int i = 0; i < this.dayzConfig.getStringList(
					"enabled-dayz-worlds").size(); i++) {
				dayzworlds.add(this.dayzConfig
						.getStringList("enabled-dayz-worlds").get(i));
			}

		} catch (NullPointerException e) {
			log.info("[BackFromTheDead] There was an error parsing the world list");
		}
	}

	/**
	 * Matches the world's name ignoring case; an empty list gives false, so with no enabled worlds
	 * every check fails.
	 */
	public boolean CheckIfEnabledWorld(World world) {
		if (worlds != null) {
			for (int i = 0; i < worlds.size(); i++) {
				String name = worlds.get(i);
				String worldname = world.getName();
				if (worldname.equalsIgnoreCase(name))
					return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Same test as CheckIfEnabledWorld, run against the dayzworlds list.
	 */
	public boolean CheckIfEnabledDayzWorld(World world) {
		if (dayzworlds != null) {
			for (int i = 0; i < dayzworlds.size(); i++) {
				String name = dayzworlds.get(i);
				String worldname = world.getName();
				if (worldname.equalsIgnoreCase(name))
					return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Branches first on args.length (0, 1, 2, 3, 4, then every other count) and then on args[0].
	 * The method returns true on every path, so Bukkit never prints the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandlabel, String[] args) {
		Player player = null;

		// player stays null for any sender that is not a player, such as the console or a command
		// block.
		if (sender instanceof Player) {
			player = (Player) sender;
		}

		// commandlabel is the label the sender typed, so only the bftd label itself is handled;
		// anything else gets no reply.
		if (commandlabel.equalsIgnoreCase("bftd")) {
			if (args.length == 0) {
				// With no arguments, anyone gets the help hint; no permission is checked.
				sender.sendMessage(this.bftdChat
						+ "Type /bftd help to view information about the plugin");
			} else if (args.length == 1) {
				// Holders of backfromthedead.admin get the full list, holders of only
				// backfromthedead.dayz a shorter one, and everyone else just the version line. The
				// /bftd pack line appears only when backpacks are on, the backpack recipe is off
				// and the sender has backfromthedead.backpack.
				if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(this.bftdChat
							+ "You are running BackFromTheDead version "
							+ this.v + " by DevSample");
					if (sender.hasPermission("backfromthedead.admin")) {
						sender.sendMessage(ChatColor.RED
								+ "BackFromTheDead version " + this.v
								+ " by DevSample");
						sender.sendMessage(ChatColor.RED
								+ "=====================Command List=====================");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd reload"
								+ ChatColor.GRAY
								+ ": Reloads the BackFromTheDead configuration file");
						sender.sendMessage(ChatColor.DARK_AQUA
								+ "/bftd set <param> <param>"
								+ ChatColor.GRAY
								+ ": Allows for editing of config values in game");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd params"
								+ ChatColor.GRAY
								+ ": Displays list of parameters for /bftd set");
						sender.sendMessage(ChatColor.DARK_AQUA
								+ "/bftd addworld <core/dayz> <worldname>"
								+ ChatColor.GRAY
								+ ": Adds the given world to the list of enabled worlds");
						sender.sendMessage(ChatColor.DARK_AQUA
								+ "/bftd setEquip <EquipType> <EquipID>"
								+ ChatColor.GRAY
								+ ": Sets the equipment the zombie will spawn with ");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd blood [username]" + ChatColor.GRAY + ": Displays the specified users current blood level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd thirst [username]" + ChatColor.GRAY + ": Displays the specified users current blood level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd setthirst <username> <thirst>" + ChatColor.GRAY + ": Sets the specified users thirst level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd sethealth <username> <hearts>" + ChatColor.GRAY + ": Sets the specified users health level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd stats <stat> [username]" + ChatColor.GRAY + ": Returns the specified statistic or displays a leaderboard");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd stats leaderboard <stat> <length>" + ChatColor.GRAY + ": Returns a leaderboard of the length specified of the specified stat!");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd tab" + ChatColor.GRAY + ": Toggles the statistics tab on and off");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd sethunger <hunger> <player>" + ChatColor.GRAY + ": Sets the specified players hunger level to the specified amount of hunger");
						if(this.enableBackpack && !this.enableCustomBackpackRecipe){
							if(sender.hasPermission("backfromthedead.backpack")){
								sender.sendMessage(ChatColor.DARK_AQUA + "/bftd pack" + ChatColor.GRAY + ": Opens your backpack!");
							}
						}
					} else {
						if (sender.hasPermission("backfromthedead.dayz")) {
							sender.sendMessage(ChatColor.RED
									+ "BackFromTheDead version " + this.v
									+ " by DevSample");
							sender.sendMessage(ChatColor.RED
									+ "=====================Command List=====================");
							sender.sendMessage(ChatColor.DARK_AQUA + "/bftd thirst" + ChatColor.GRAY + ": Displays your current thirst level");
							sender.sendMessage(ChatColor.DARK_AQUA + "/bftd stats <stat>" + ChatColor.GRAY + ": Displays your current statistic in that category");
							sender.sendMessage(ChatColor.DARK_AQUA + "/bftd stats leaderboard <stat> <length>" + ChatColor.GRAY + ": Returns a leaderboard of the length specified of the specified stat!");
							sender.sendMessage(ChatColor.DARK_AQUA + "/bftd tab" + ChatColor.GRAY + ": Toggles the statistics tab on and off");
							if(this.enableBackpack && !this.enableCustomBackpackRecipe){
								if(sender.hasPermission("backfromthedead.backpack")){
									sender.sendMessage(ChatColor.DARK_AQUA + "/bftd pack" + ChatColor.GRAY + ": Opens your backpack!");
								}
							}
							}
					}
				}// bftd help
				else if(args[0].equalsIgnoreCase("pack")){
					// Opens a 27-slot inventory stored in bftdz.backpackTable under the player's
					// name; the first use creates it and later uses reopen the same object. The
					// checks run in order: player sender, module on, both permissions, backpacks
					// on, recipe off.
					if(sender instanceof Player){
						if(this.enableDayZ){
							if(sender.hasPermission("backfromthedead.dayz") && sender.hasPermission("backfromthedead.backpack")){
								if(enableBackpack){
									if(!enableCustomBackpackRecipe){
										if(sender instanceof Player){
											Player p = (Player)sender;
											if(bftdz.backpackTable.containsKey(p.getName())){
												p.openInventory(bftdz.backpackTable.get(p.getName()));
											}
											else{
												bftdz.backpackTable.put(p.getName(), Bukkit.createInventory(null, 27, ChatColor.GOLD + p.getName() + "'s Backpack"));
												p.openInventory(bftdz.backpackTable.get(p.getName()));
											}
										}
										else{
											sender.sendMessage(this.bftdChat + "This command must be executed by a player!");
										}
									}
									else{
										sender.sendMessage(this.bftdChat + "Your server has the backpack custom recipe enabled!  You must craft a backpack in order to access that inventory!");
									}
								}
								else{
									sender.sendMessage(this.bftdChat + "Backpacks are not enabled on your server!");
								}
							}
							else{
								sender.sendMessage(this.bftdChat + "You do not have permission to access this command!");								
							}
						}
						else{
							sender.sendMessage(this.bftdChat + "DayZ is not enabled on your server!");
						}
					}
					else{
						sender.sendMessage(this.bftdChat + "This command must be executed by a player!");
					}
				}
				else if (args[0].equalsIgnoreCase("stats") && sender.hasPermission("backfromthedead.dayz")) {
					// A one-word subcommand whose permission test fails falls through to the later
					// branches and usually ends at the generic hint, so /bftd reload without admin
					// rights only prints that hint.
					sender.sendMessage(this.bftdChat + "The correct usage is "
						+ ChatColor.RED + "/bftd stats <stat>");
					sender.sendMessage(this.bftdChat
							+ "Valid stat type are: playerkills, zombiekills, bandages, transfusions, deaths, hordekills");
					if (sender.hasPermission("backfromthedead.admin")) {
						sender.sendMessage(this.bftdChat
								+ "To view other people's stats, type: "
								+ ChatColor.RED
								+ "/bftd stats <stat> <username>");
					}
				}

				else if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("backfromthedead.admin")) {
					// reload disables and re-enables the whole plug-in, so this reply is sent
					// after onEnable has run, or after the delayed start-up was only scheduled
					// when EpicBossRecoded is present.
					reload();
					sender.sendMessage(this.bftdChat + "Plugin reloaded!");
				} else if (args[0].equalsIgnoreCase("set") && sender.hasPermission("backfromthedead.admin")) {
					sender.sendMessage(this.bftdChat
							+ "The correct usage is /bftd set <param> <param>");
					sender.sendMessage(this.bftdChat
							+ "Type /bftd params to view a list of parameters");
				} else if (args[0].equalsIgnoreCase("params") && sender.hasPermission("backfromthedead.admin")) {
					// Lists the names accepted by /bftd set; several differ from the keys they
					// change, such as deathByPVE for deathByPVZ and player-zombies-noburn for
					// player-zombies-invincible.
					sender.sendMessage(ChatColor.RED
							+ "BackFromTheDead version " + this.v
							+ " by DevSample");
					sender.sendMessage(ChatColor.RED
							+ "==================Possible Parameters==================");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVE"
							+ ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVP"
							+ ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-armor"
							+ ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "player-zombies-noburn" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "all-zombies-noburn" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "get-equip-from-player" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "otherDeath"
							+ ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "use-spawning-chance" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "chance-to-spawn-zombie" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "use-loot-percentage" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "loot-percentage-upper-bound" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "loot-percentage-lower-bound" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "zombie-controller-enabled" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "only-modify-player-zombies" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "only-spawn-zombies" + ChatColor.GRAY
							+ ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "adult-zombie-health" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "adult-zombie-damage" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "adult-zombie-speed" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 3");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "baby-zombie-health" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "baby-zombie-damage" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "baby-zombie-speed" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 3");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "giant-zombie-health" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "giant-zombie-damage" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "giant-zombie-speed" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 3");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "zombies-spawn-in-packs" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "spawn-zombie-giants" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "spawn-zombie-children" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "zombies-spawn-in-packs" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "include-zombie-children-in-zombie-packs"
							+ ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "include-zombie-giants-in-zombie-packs"
							+ ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "giant-zombie-spawn-chance" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "baby-zombie-spawn-chance" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "use-pack-spawn-chance" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "pack-spawn-chance" + ChatColor.GRAY
							+ ": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "zombie-pack-minimum-size" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "zombie-pack-maximum-size" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "enable-dayz-module" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "bandage-item-id" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "bloodbag-item-id" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "bandage-healing-time" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "bleed-damage"
							+ ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "maximum-thirst-level" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "chest-spawn-chance" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "minimum-chests-per-chunk" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "maximum-chests-per-chunk" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "minimum-itemstacks-per-chest"
							+ ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "maximum-itemstacks-per-chest"
							+ ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "use-experience-gui" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "enable-ender-grenades" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "grenade-range" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "grenade-damage" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "grenade-damage-range" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "enable-player-tag-modification"
							+ ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "grenades-cause-fire" + ChatColor.GRAY
							+ ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "kills-for-bandit-tag" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "heals-for-healer-tag" + ChatColor.GRAY
							+ ": takes a second parameter of a number");
				} else if (args[0].equalsIgnoreCase("update") && sender.hasPermission("backfromthedead.admin")) {
					// The first updater only checks. A second one in NO_VERSION_CHECK mode is
					// created only when an update is available, and the reply then announces the
					// download.
					Updater updater = new Updater(this, "backfromthedead",
							this.getFile(), Updater.UpdateType.NO_DOWNLOAD,
							false);
					if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
						updater = new Updater(this, "backfromthedead",
								this.getFile(), Updater.UpdateType.NO_VERSION_CHECK,
								false);
						sender.sendMessage(this.bftdChat
								+ "Update download started, once the process completes you must restart your server for the changes to take effect!");
					} else {
						sender.sendMessage(this.bftdChat
								+ "You are running the latest version of BackFromTheDead!");
					}
				} 
				else if(args[0].equalsIgnoreCase("setspawn") && sender.hasPermission("backfromthedead.admin")){
					if(sender instanceof Player){
						if(enableDayZ){
							// The point is added only to bftdz.spawnList in memory; onDisable's
							// saveSpawns writes the list out.
							bftdz.spawnList.add(new SerializableLocation(((Player)sender).getLocation()));
							sender.sendMessage(bftdChat + "Spawn location added at: " + ((Player)sender).getLocation().toString());
						}
						else{
							sender.sendMessage(bftdChat + "DayZ is not enabled on this server!");
						}
					}
					else{
						sender.sendMessage(bftdChat + "This command must be executed by a player!");
					}
				}
				else if(args[0].equalsIgnoreCase("spawn") && sender.hasPermission("backfromthedead.dayz")){
					if(sender instanceof Player){
						if(enableDayZ){
							// Only with command spawns; a player whose record already shows
							// hasSpawned gets no reply at all.
							if(sType == spawnType.command){
								if(!bftdz.getPlayer((Player) sender).hasSpawned){
									bftdz.doSpawn((Player)sender);
								}
							}
							else{
								sender.sendMessage(bftdChat + "This server is not using command based spawns!");
							}
						}
						else{
							sender.sendMessage(bftdChat + "DayZ is not enabled on this server!");
						}
					}
					else{
						sender.sendMessage(bftdChat + "This command must be executed by a player!");
					}
				}
				else if (args[0].equalsIgnoreCase("thirst") && sender.hasPermission("backfromthedead.dayz") && enableDayZ) {
					// enableDayZ is part of this branch's condition, so with the module off /bftd
					// thirst reaches the generic hint.
					if (sender instanceof Player) {
						String key = sender.getName();
						int thirst = bftdz.getPlayer(Bukkit.getPlayer(key)).thirstLevel;
						sender.sendMessage(bftdChat + "Your thirst level is currently: " + thirst);
					} else {
						sender.sendMessage(this.bftdChat + "This command must be executed by a player!");
					}
				} else if (args[0].equalsIgnoreCase("tab")) {
					// Toggles the sender's entry in isViewingTab: a first use or a false entry
					// turns the tab on, and a true entry turns it off and resets the player's tab.
					if (this.tabapienabled) {
						if (sender instanceof Player) {
							Player p = (Player) sender;
							if (bftds.tab.isViewingTab.containsKey(p.getName())) {
								if (bftds.tab.isViewingTab.get(p.getName()) == true) {
									bftds.tab.isViewingTab.put(p.getName(), false);
									bftds.tab.resetTab(p);
									p.sendMessage(this.bftdChat
											+ "Statistics tab disabled!");
								} else {
									bftds.tab.isViewingTab.put(p.getName(), true);
									p.sendMessage(this.bftdChat
											+ "Statistics tab enabled!!");
								}
							} else {
								bftds.tab.isViewingTab.put(p.getName(), true);
								p.sendMessage(this.bftdChat
										+ "Statistics tab enabled!");
							}
						} else {
							sender.sendMessage(this.bftdChat + "This command must be executed by a player!");
						}
					} else {
						sender.sendMessage(this.bftdChat + "TabAPI is not enabled!");
					}
				} else {
					sender.sendMessage(this.bftdChat
							+ "Type /bftd help to view information about the plugin");
				}
			} else if (args.length == 2) {
				// stats <stat> reports the sender's own counters from the statistics maps keyed by
				// player name, while hordekills reports the single shared total zombieKills.
				if (args[0].equalsIgnoreCase("stats")) {
					if (sender instanceof Player && sender.hasPermission("backfromthedead.dayz")) {
						String key = ((Player)sender).getName();
						if (args[1].equalsIgnoreCase("playerkills")) {
							int kills = bftds.playerHasKilledxPlayers.get(key);
							sender.sendMessage(this.bftdChat
									+ "You have killed " + kills
									+ " players!");
						} else if (args[1].equalsIgnoreCase("zombiekills")) {
							int kills = bftds.playerHasKilledxZombies.get(key);
							sender.sendMessage(this.bftdChat
									+ "You have killed " + kills
									+ " zombies!");
						} else if (args[1].equalsIgnoreCase("bandages")) {
							int bandages = bftds.playerHasBandagedxTimes.get(key);
							sender.sendMessage(this.bftdChat
									+ "You have bandaged yourself " + bandages
									+ " times!");
						} else if (args[1].equalsIgnoreCase("transfusions")) {
							int transfusions = bftds.playerHasTransfusedxTimes.get(key);
							sender.sendMessage(this.bftdChat
									+ "You have given blood transfusions to "
									+ transfusions + " players!");
						} else if (args[1].equalsIgnoreCase("deaths")) {
							int deaths = bftds.playerHasDiedxTimes.get(key);
							sender.sendMessage(this.bftdChat
									+ "You have died " + deaths
									+ " times!");
						} else if (args[1].equalsIgnoreCase("hordekills")) {
							int kills = bftds.zombieKills;
							sender.sendMessage(this.bftdChat
									+ "The zombie horde has slain " + kills
									+ " players!");
						} else {
							sender.sendMessage(this.bftdChat
									+ "Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths, hordekills");
						}
					}
					else{
						sender.sendMessage(this.bftdChat + "This command must be executed by a player!");
					}
				}
				else if(args[0].equalsIgnoreCase("thirst") && sender.hasPermission("backfromthedead.admin") && enableDayZ){
					// The admin form needs the named player online and a record under that name;
					// either one missing gives the same "does not exist" reply.
					String key = args[1];
					Player p = Bukkit.getPlayer(key);
					if(p != null){
						if(bftdz.dPlayerExists(key)){
							int thirst = bftdz.getPlayer(p).thirstLevel;
							sender.sendMessage(this.bftdChat + "The thirst level of " + key + " is currently: " 
							+ thirst);
						}
						else{
							sender.sendMessage(this.bftdChat + "The player " + key + " does not exist!");
						}
					}
					else{
						sender.sendMessage(this.bftdChat + "The player " + key + " does not exist!");		
					}
				}
				else {
					sender.sendMessage(this.bftdChat
							+ "Type /bftd help to view information about the plugin");
				}
			} else if (args.length == 3 && !args[0].equalsIgnoreCase("settag")) {
				// stats leaderboard <stat> with three arguments only prints usage. Otherwise the
				// bandage map's keys decide whether the named player is known, and the chosen map
				// is then read under that name.
				if (args[0].equalsIgnoreCase("stats")) {
					if(args[1].equalsIgnoreCase("leaderboard") && sender.hasPermission("backfromthedead.dayz")){
						sender.sendMessage(this.bftdChat + "The correct format is /bftd stats leaderboard <stattype> <# of items>");
					}
					else{
						String key = args[2];
						if(bftds.playerHasBandagedxTimes.containsKey(key)){
							if(args[1].equalsIgnoreCase("playerkills")) {
								int kills = bftds.playerHasKilledxPlayers.get(key);
								sender.sendMessage(this.bftdChat
										+ key + " has killed "
										+ kills + " players!");
							} else if(args[1].equalsIgnoreCase("zombiekills")) {
								int kills = bftds.playerHasKilledxZombies.get(key);
								sender.sendMessage(this.bftdChat
										+ key + " has killed "
										+ kills + " zombies!");
							} else if(args[1].equalsIgnoreCase("bandages")) {
								int bandages = bftds.playerHasBandagedxTimes.get(key);
								sender.sendMessage(this.bftdChat
										+ key + " has bandaged themself "
										+ bandages + " times!");
							} else if(args[1].equalsIgnoreCase("transfusions")) {
								int transfusions = bftds.playerHasTransfusedxTimes.get(key);
								sender.sendMessage(this.bftdChat
										+ key + " has given blood transfusions to "
										+ transfusions + " players!");
							} else if(args[1].equalsIgnoreCase("deaths")) {
								int deaths = bftds.playerHasDiedxTimes.get(key);
								sender.sendMessage(this.bftdChat
										+ key + " has died "
										+ deaths + " times!");
							} else {
								sender.sendMessage(this.bftdChat
										+ "Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths");
							}
						}
						else{
							sender.sendMessage(bftdChat + "This player does not exist!");
						}
					}
				}
				else if(args[0].equalsIgnoreCase("sethunger")){
						if(sender.hasPermission("backfromthedead.admin")){
							// Argument order is hunger first and player second, the reverse of
							// setthirst and sethealth; the level goes to setFoodLevel unchanged.
							int hunger = Integer.parseInt(args[1]);
							Player p = Bukkit.getPlayer(args[2]);
							if(p != null){
								if(p.isOnline()){
									p.setFoodLevel(hunger);
									sender.sendMessage(bftdChat + "The hunger level of: "
									+ args[2] + " has been set to " + args[1] + "!");
								}
								else{
									sender.sendMessage(this.bftdChat + "This player is not online!");
								}
							}
							else{
								sender.sendMessage(this.bftdChat + "This player does not exist!");
							}
						} 
				} else if (args[0].equalsIgnoreCase("addworld")) {
					// The world is added to the in-memory list and, through addListItem, to the
					// file named by name-DO-NOT-ALTER-THIS; parseWorlds then rebuilds the lists so
					// it counts without a reload. A sender without admin rights gets no reply.
					if (sender.hasPermission("backfromthedead.admin")) {
						if (args[1].equalsIgnoreCase("core")) {
							List<String> worldList = this.coreConfig
									.getStringList("enabled-worlds");
							worldList.add(args[2]);
							this.coreConfig.set("enabled-worlds", worldList);
							String name = this.coreConfig
									.getString("name-DO-NOT-ALTER-THIS");
							bftdcw.addListItem(name, "enabled-worlds", args[2]);
							parseWorlds();
						} else if (args[1].equalsIgnoreCase("dayz")) {
							List<String> worldList = this.dayzConfig
									.getStringList("enabled-dayz-worlds");
							worldList.add(args[2]);
							this.dayzConfig.set("enabled-dayz-worlds", worldList);
							String name = this.dayzConfig
									.getString("name-DO-NOT-ALTER-THIS");
							bftdcw.addListItem(name, "enabled-dayz-worlds",
									args[2]);
							parseWorlds();
						} else {
							sender.sendMessage(this.bftdChat
									+ "Please enter either " + ChatColor.RED
									+ "core" + ChatColor.WHITE + " or "
									+ ChatColor.RED + "dayz" + ChatColor.WHITE
									+ " as the second argument!");
						}
					}
				} else if (args[0].equalsIgnoreCase("set")) {
					// The field argument is only the old value, so the Core field itself keeps its
					// value until loadValues runs again, for example after /bftd reload; the
					// configuration object and its file change at once.
					if (sender.hasPermission("backfromthedead.admin")) {
						if (args[1].equalsIgnoreCase("player-zombies-noburn")) {
							setBoolean(this.playerZombieInvincible, "player-zombies-invincible",
									args[2], sender, this.coreConfig);
						} else if (args[1].equalsIgnoreCase("all-zombies-noburn")) {
							setBoolean(this.allZombieInvincible, "all-zombies-invincible",
									args[2], sender, this.coreConfig);
						} else if (args[1].equalsIgnoreCase("deathByPVE")) {
							setBoolean(this.playerZombieSpawnInPVZDeath,
									"deathByPVZ", args[2], sender, this.coreConfig);
						} else if (args[1].equalsIgnoreCase("deathByPVP")) {
							setBoolean(this.playerZombieSpawnInPVPDeath,
									args[1], args[2], sender, this.coreConfig);
						} else if (args[1].equalsIgnoreCase("zombie-armor")) {
							setBoolean(this.zombieArmorGeneralEnabled, args[1],
									args[2], sender, this.coreConfig);
							// parseZombieArmor reads the zombieArmorGeneralEnabled field, which
							// this command leaves at its loaded value until the next load.
							this.parseZombieArmor();
						} else if (args[1].equalsIgnoreCase("get-equip-from-player")) {
							setBoolean(this.getZombieArmorFromPlayer, args[1],
									args[2], sender, this.coreConfig);
						} else if (args[1].equalsIgnoreCase("otherDeath")) {
							setBoolean(this.playerZombieSpawnInAnyDeath,
									"deathOther", args[2], sender, this.coreConfig);
						} else if (args[1]
								.equalsIgnoreCase("use-spawning-chance")) {
							setBoolean(this.playerZombieRandomSpawnChance,
									args[1], args[2], sender, this.coreConfig);
						} else if (args[1]
								.equalsIgnoreCase("chance-to-spawn-zombie")) {
							// Double fields are cast to int to fit setInt's parameter.
							setInt((int) this.playerZombieSpawnChance, args[1],
									args[2], sender, this.coreConfig);
						} else if (args[1]
								.equalsIgnoreCase("use-loot-percentage")) {
							setBoolean(this.playerZombieRandomLootPercentage,
									args[1], args[2], sender, this.coreConfig);
						} else if (args[1]
								.equalsIgnoreCase("loot-percentage-upper-bound")) {
							setInt((int) this.maximumPlayerLootToDrop, args[1],
									args[2], sender, this.coreConfig);
						} else if (args[1]
								.equalsIgnoreCase("loot-percentage-lower-bound")) {
							setInt((int) this.minimumPlayerLootToDrop, args[1],
									args[2], sender, this.coreConfig);
						} else if (args[1]
								.equalsIgnoreCase("zombie-controller-enabled")) {
							setBoolean(this.zombieControllerEnabled, args[1],
									args[2], sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("only-modify-player-zombies")) {
							setBoolean(this.onlyModifyPlayerZombies, args[1],
									args[2], sender, this.controllerConfig);
						} else if (args[1].equalsIgnoreCase("only-spawn-zombies")) {
							setBoolean(this.onlySpawnZombies, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("adult-zombie-health")) {
							setInt(this.adultZombieHealth, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("adult-zombie-damage")) {
							setInt(this.adultZombieDamage, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("adult-zombie-speed")) {
							setInt(this.adultZombieSpeed, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("baby-zombie-health")) {
							setInt(this.childZombieHealth, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("baby-zombie-damage")) {
							setInt(this.childZombieDamage, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("baby-zombie-speed")) {
							setInt(this.childZombieSpeed, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("giant-zombie-health")) {
							setInt(this.giantZombieHealth, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("giant-zombie-damage")) {
							setInt(this.giantZombieDamage, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("giant-zombie-speed")) {
							setInt(this.giantZombieSpeed, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("include-zombie-children-in-zombie-packs")) {
							setBoolean(this.includeChildrenInZombiePacks,
									args[1], args[2], sender,
									this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("include-zombie-giants-in-zombie-packs")) {
							setBoolean(this.includeGiantsInZombiePacks, args[1],
									args[2], sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("giant-zombie-spawn-chance")) {
							setInt(this.giantSpawnChance, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("baby-zombie-spawn-chance")) {
							setInt(this.childSpawnChance, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("zombies-spawn-in-packs")) {
							setBoolean(this.zombiesSpawnInPacks, args[1],
									args[2], sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("use-pack-spawn-chance")) {
							setBoolean(this.usePackSpawnChance, args[1],
									args[2], sender, this.controllerConfig);
						} else if (args[1].equalsIgnoreCase("pack-spawn-chance")) {
							setInt(this.packSpawnChance, args[1], args[2],
									sender, this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("zombie-pack-minimum-size")) {
							setInt(this.packMinSize, args[1], args[2], sender,
									this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("zombie-pack-maximum-size")) {
							setInt(this.packMaxSize, args[1], args[2], sender,
									this.controllerConfig);
						} else if (args[1]
								.equalsIgnoreCase("enable-dayz-module")) {
							setBoolean(this.enableDayZ, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1].equalsIgnoreCase("bandage-item-id")) {
							setInt(this.bandageID, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1].equalsIgnoreCase("bloodbag-item-id")) {
							setInt(this.bloodbagID, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("bandage-healing-time")) {
							setInt(this.healingTime, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1].equalsIgnoreCase("bleed-damage")) {
							setInt((int) this.bleedDamage, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("maximum-thirst-level")) {
							setInt(this.maxThirst, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("chest-spawn-chance")) {
							setInt(this.chestsPerChunkChance, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("minimum-chests-per-chunk")) {
							setInt(this.chestsPerChunksMin, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("maximum-chests-per-chunk")) {
							setInt(this.chestsPerChunksMax, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("maximum-itemstacks-per-chest")) {
							setInt(this.maxChestContents, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("minimum-itemstacks-per-chest")) {
							setInt(this.minChestContents, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("use-experience-gui")) {
							setBoolean(this.useEXPGUI, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("enable-ender-grenades")) {
							setBoolean(this.enableGrenades, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1].equalsIgnoreCase("grenade-range")) {
							setInt(this.grenadeRange, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1].equalsIgnoreCase("grenade-damage")) {
							setInt(this.grenadeDamage, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("grenade-damage-range")) {
							setInt(this.grenadeAoe, args[1], args[2], sender,
									this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("enable-player-tag-modification")) {
							setBoolean(this.enableTagModification, args[1],
									args[2], sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("grenades-cause-fire")) {
							setBoolean(this.grenadeBurn, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("kills-for-bandit-tag")) {
							setInt(this.killsForBandit, args[1], args[2],
									sender, this.dayzConfig);
						} else if (args[1]
								.equalsIgnoreCase("heals-for-healer-tag")) {
							setInt(this.healsForHealer, args[1], args[2],
									sender, this.dayzConfig);
						} else {
							sender.sendMessage(this.bftdChat
									+ " please enter enter a valid value to set");
						}
					}
				} else if (args[0].equalsIgnoreCase("setEquip")) {
					if (sender.hasPermission("backfromthedead.admin")) {
						// id stays 0 when args[2] is not a whole number, and an id of 0 is also
						// refused, so in both cases nothing is set.
						int id = 0;
						if (isInteger(args[2])) {
							id = Integer.parseInt(args[2]);
						} else {
							sender.sendMessage(this.bftdChat
									+ " Please enter a valid itemID");
						}
						if (id != 0) {
							// All five slot names take the same path; args[1] becomes the key
							// under player-zombie-armor-list.
							if (args[1].equalsIgnoreCase("helmet")) {
								this.setEquip(sender, args[1], args[2], id);
							} else if (args[1].equalsIgnoreCase("chest")) {
								this.setEquip(sender, args[1], args[2], id);
							} else if (args[1].equalsIgnoreCase("leggings")) {
								this.setEquip(sender, args[1], args[2], id);
							} else if (args[1].equalsIgnoreCase("boots")) {
								this.setEquip(sender, args[1], args[2], id);
							} else if (args[1].equalsIgnoreCase("weapon")) {
								this.setEquip(sender, args[1], args[2], id);
							} else {
								sender.sendMessage(this.bftdChat
										+ " Please enter a valid EquipType (helmet,chest,leggings,boots,weapon");
							}
						}
					}
				} else if (args[0].equalsIgnoreCase("sethealth")) {
					// Hearts are floored and doubled into health points, then clamped to 0..20:
					// 3.7 hearts gives 6, and 12 gives 24, which becomes 20. The reply repeats the
					// typed amount, not the clamped value.
					if (sender.hasPermission("backfromthedead.admin") && enableDayZ) {
						Player playerToSet = Bukkit.getPlayer(args[1]);
						double amountToSet = Double.parseDouble(args[2]);
						if (playerToSet != null && playerToSet.isOnline()) {
							int health = (int) Math.floor(amountToSet);
							health = health * 2;
							if (health > 20) {
								health = 20;
							}
							if (health < 0) {
								health = 0;
							}
							playerToSet.setHealth(health);
							sender.sendMessage(this.bftdChat + "You set "
									+ args[1] + "'s health to " + args[2]
									+ " hearts!");
						} else {
							sender.sendMessage(this.bftdChat + "Player " + args[1] + " is not online!");
						}
					}
				}
				else if(args[0].equalsIgnoreCase("setthirst")){
					if(sender.hasPermission("backfromthedead.admin") && enableDayZ){
						String playerToSet = args[1];
						// The new thirst is stored as typed, without the 1..32000 clamp that
						// runValueChecks applies to maxThirst.
						int amountToSet = Integer.parseInt(args[2]);
						if(bftdz.dPlayerExists(playerToSet) && Bukkit.getPlayer(playerToSet) != null){
							bftdz.getPlayer(Bukkit.getPlayer(playerToSet)).thirstLevel = amountToSet;
							sender.sendMessage(this.bftdChat + "You set "
									+ args[1] + " thirst to " + args[2]);
						}
						else{
							sender.sendMessage(this.bftdChat + "Player " + args[1] + " does not exist!");
						}
					}
				}
			} else if (args.length == 4 && !args[0].equalsIgnoreCase("settag")) {
				if (args[0].equalsIgnoreCase("stats")) {
					if(args[1].equalsIgnoreCase("leaderboard")){	
						// Index 0 of the leaderboard is overwritten with a header, so amt is one
						// more than requested: a length of 5 prints the header and up to five
						// entries, stopping early when the list is shorter.
						int amt = Integer.parseInt(args[3]) + 1;
						if (args[2].equalsIgnoreCase("playerkills")) {
							List<String> leaderboard = bftds.getLeaderboard(bftds.playerHasKilledxPlayers);
							leaderboard.set(0, ChatColor.AQUA
									+ "===BackFromTheDead Player Kills===");
							for (int i = 0; i < amt; i++) {
								if (i <= leaderboard.size() - 1)
									sender.sendMessage(leaderboard.get(i));
							}
							return true;
						} else if (args[2].equalsIgnoreCase("zombiekills")) {
							List<String> leaderboard = bftds.getLeaderboard(bftds.playerHasKilledxZombies);
							leaderboard.set(0, ChatColor.AQUA
									+ "===BackFromTheDead Zombie Kills===");
							for (int i = 0; i < amt; i++) {
								if (i <= leaderboard.size() - 1)
									sender.sendMessage(leaderboard.get(i));
							}
							return true;
						} else if (args[2].equalsIgnoreCase("bandages")) {
							List<String> leaderboard = bftds.getLeaderboard(bftds.playerHasBandagedxTimes);
							leaderboard.set(0, ChatColor.AQUA
									+ "===BackFromTheDead Times Bandaged===");
							for (int i = 0; i < amt; i++) {
								if (i <= leaderboard.size() - 1)
									sender.sendMessage(leaderboard.get(i));
							}
							return true;
						} else if (args[2].equalsIgnoreCase("transfusions")) {
							List<String> leaderboard = bftds.getLeaderboard(bftds.playerHasTransfusedxTimes);
							leaderboard.set(0, ChatColor.AQUA
									+ "===BackFromTheDead Times Transfused===");
							for (int i = 0; i < amt; i++) {
								if (i <= leaderboard.size() - 1)
									sender.sendMessage(leaderboard.get(i));
							}
							return true;
						} else if (args[2].equalsIgnoreCase("deaths")) {
							List<String> leaderboard = bftds.getLeaderboard(bftds.playerHasDiedxTimes);
							leaderboard.set(0, ChatColor.AQUA
									+ "===BackFromTheDead Deaths===");
							for (int i = 0; i < amt; i++) {
								if (i <= leaderboard.size() - 1)
									sender.sendMessage(leaderboard.get(i));
							}
							return true;
						} else {	
							sender.sendMessage(this.bftdChat
									+ "Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths");
							}
					}
				} else if (args[0].equalsIgnoreCase("give")) {

				}
			} else {
				// Reached with five or more arguments, and by settag with three or four. Every word
				// from index 2 is prefixed with a space, so the stored tag starts with one.
				// modtag.others lets a sender set any player's tag and is checked before modtag.
				// modtag alone allows only the sender's own name, compared ignoring case.
				if (args[0].equalsIgnoreCase("settag")) {
					if (enableTagModification) {
						String playerToSet = args[1];
						String setter = null;
						if (sender instanceof Player) {
							setter = ((Player) sender).getName();
						}
						String tag = "";
						// For /bftd settag Name &cBig Boss, the loop builds " &cBig Boss", which
						// becomes a leading space, the red color code and "Big Boss".
						for (int i = 2; i < args.length; i++) {
							tag += " " + args[i];
						}
						tag = parseColorCodesInString(tag);
						if (sender.hasPermission("backfromthedead.modtag.others")) {
							// The tag is stored under the name exactly as typed, without any check
							// that a player by that name exists.
							bftdcm.customTags.put(playerToSet, tag);
							sender.sendMessage(this.bftdChat + playerToSet
									+ "s tag has been set to: " + tag);
							return true;
						} else if (sender.hasPermission("backfromthedead.modtag")) {
							if (setter.equalsIgnoreCase(playerToSet)) {
								bftdcm.customTags.put(playerToSet, tag);
								sender.sendMessage(this.bftdChat
										+ "Your tag has been set to: " + tag);
								return true;
							} else {
								sender.sendMessage(this.bftdChat
										+ "You can only set your own tag!");
								return true;
							}
						} else {
							sender.sendMessage(this.bftdChat
									+ "You do not have appropriate permissions!");
							return true;
						}
					} else {
						sender.sendMessage(this.bftdChat
								+ "Tag modification is not enabled!");
					}
				} else {
					sender.sendMessage(this.bftdChat
							+ "Type /bftd help to view information about the plugin");
				}
			}
		}
		return true;

	}

	/**
	 * Integer.parseInt accepts an optional sign and digits within int range, so "12" and "-3"
	 * pass, while "1.5" and "3000000000" fail.
	 */
	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Writes the id into coreConfig and, under the indented key, into the file named by
	 * name-DO-NOT-ALTER-THIS. It then reloads the plug-in and rebuilds armor.
	 */
	public void setEquip(CommandSender sender, String itemToSet,
			String configAddress, int id) {
		// The in-memory value is set first, so the parseZombieArmor call at the end already reads
		// the new id.
		coreConfig.set("player-zombie-armor-list." + itemToSet, id);
		String name = coreConfig.getString("name-DO-NOT-ALTER-THIS");
		bftdcw.setConfigVal(name, "   " + itemToSet, String.valueOf(id));
		bftdcw.reloadResource(name);
		sender.sendMessage(this.bftdChat + "zombie " + itemToSet + " set to "
				+ Material.getMaterial(id));
		this.parseZombieArmor();
	}

	/**
	 * oldValue, the value before the change, is not used; the reply gives the new value. The ==
	 * tests hold because returnBoolean returns string literals, which Java interns; if it ever
	 * built its strings another way, these tests would fail and every value would count as
	 * invalid. The normalised "true" or "false" is written to the file, and the in-memory
	 * configuration gets a real boolean.
	 */
	public void setBoolean(Boolean oldValue, String boolToSet,
			String valueToSet, CommandSender sender, FileConfiguration f) {
		// The file to edit is named by the configuration's own name-DO-NOT-ALTER-THIS value, so
		// each configuration passed in must carry that key.
		String name = f.getString("name-DO-NOT-ALTER-THIS");
		String check = returnBoolean(valueToSet);
		if (check == "true") {
			f.set(boolToSet, true);
			bftdcw.setConfigVal(name, boolToSet, check);
			bftdcw.reloadResource(name);
			sender.sendMessage(this.bftdChat + " " + boolToSet + "  set to "
					+ check);
		} else if (check == "false") {
			f.set(boolToSet, false);
			bftdcw.setConfigVal(name, boolToSet, check);
			bftdcw.reloadResource(name);
			sender.sendMessage(this.bftdChat + " " + boolToSet + " set to "
					+ check);
		} else {
			sender.sendMessage(this.bftdChat
					+ " please enter enter a valid boolean");
		}
	}

	/**
	 * String.valueOf(boolean) returns the literals "true" or "false", which keeps the == tests
	 * working. A number is stored exactly as typed, as a string both in memory and in the file,
	 * and the reply gives it; anything else only gets the error message.
	 */
	public void setInt(int oldValue, String intToSet, String valueToSet,
			CommandSender sender, FileConfiguration f) {
		String name = f.getString("name-DO-NOT-ALTER-THIS");
		String check = String.valueOf(isInteger(valueToSet));
		if (check == "true") {
			f.set(intToSet, valueToSet);
			bftdcw.setConfigVal(name, intToSet, valueToSet);
			bftdcw.reloadResource(name);
			sender.sendMessage(this.bftdChat + " " + intToSet + "  set to "
					+ valueToSet);
		} else {
			sender.sendMessage(this.bftdChat
					+ " please enter enter a valid number!");
		}
	}

	/**
	 * Accepts true, t or yes and false, f or no in any case, so "YES" gives "true", while "y" or
	 * "1" give "invalid".
	 */
	public static String returnBoolean(String value) {
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t")
				|| value.equalsIgnoreCase("yes")) {
			return "true";
		} else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("f")
				|| value.equalsIgnoreCase("no")) {
			return "false";
		} else {
			return "invalid";
		}
	}

	/**
	 * nextInt(100) draws from 0..99, and the result is true when the draw is below chance. Chance
	 * 25 succeeds for draws 0..24, 25 of 100 outcomes. Chance 0 never succeeds, and chance 100 or
	 * more always does.
	 */
	public boolean willItOccur(double chance) {
		int roll = rng.nextInt(100);
		if (roll < chance) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns a whole number from min to max inclusive, with max as the first argument: for max 5
	 * and min 2, Math.random() * 4 lies in [0, 4), the cast gives 0..3, and adding 2 gives 2..5.
	 */
	public int valueWithinRange(int max, int min) {
		return min + (int) (Math.random() * ((max - min) + 1));
	}

}
