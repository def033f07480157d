package me.apollo.backfromthedead.backfromthedeadcore;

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
import me.apollo.backfromthedead.backfromthedeadchat.ChatManager;
import me.apollo.backfromthedead.backfromthedeaddayz.DayzMain;
import me.apollo.backfromthedead.backfromthedeadstats.StatisticsMain;
import me.apollo.backfromthedead.backfromthedeadzombiecontrol.ZombieController;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It holds every configuration value as a public field read by the modules,
 * and builds those modules from them during onEnable.
 */
public class Core extends JavaPlugin {
	//CONFIG FILES
	public FileConfiguration coreConfig;
	public FileConfiguration dayzConfig;
	public FileConfiguration controllerConfig;
	public FileConfiguration messagesConfig;
	//GENERAL GLOBAL VARIABLES
	public List<String> worlds = new ArrayList<String>();
	public List<String> dayzworlds = new ArrayList<String>();
	public List<UUID> potionUUIDList = new ArrayList<UUID>();
	public List<ItemStack> armor = new ArrayList<ItemStack>();
	/**
	 * Keyed by drop chance as parsed by parseItemStackList; the regular and child tables use the
	 * same layout.
	 */
	public Hashtable<Double, ItemStack> giantDrops = new Hashtable<Double, ItemStack>();
	public Hashtable<Double, ItemStack> regularDrops = new Hashtable<Double, ItemStack>();
	public Hashtable<Double, ItemStack> childDrops = new Hashtable<Double, ItemStack>();
	/**
	 * Maps an item id to its blood value from blood-food-list.
	 */
	public Hashtable<Integer, Long> foodTable = new Hashtable<Integer, Long>();
	public ItemStack[] possibleChestContents;
	public static Core plugin;
	public CoreListener btfdl;
	public ZombieController bftdzc;
	public DayzMain bftdz;
	public ConfigWriter bftdcw;
	public ChatManager bftdcm;
	public StatisticsMain bftds;
	public boolean zombieControllerEnabled;
	public boolean usePlayerSkulls;
	public boolean playerZombieInvincible;
	public boolean allZombieInvincible;
	public boolean playerZombieSpawnInPVPDeath;
	public boolean playerZombieSpawnInPVZDeath;
	public boolean playerZombieSpawnInAnyDeath;
	public boolean zombieArmorGeneralEnabled;
	public boolean getZombieArmorFromPlayer;
	public boolean playerZombieRandomSpawnChance;
	public boolean spawnGiants;
	public boolean spawnChildren;
	public boolean onlyModifyPlayerZombies;
	public boolean onlySpawnZombies;
	public boolean zombiesSpawnInPacks;
	public boolean usePackSpawnChance;
	public boolean playerZombieRandomLootPercentage;
	/**
	 * Set only by the check-only update path in setupConfig.
	 */
	public boolean update = false;
	public boolean includeGiantsInZombiePacks;
	public boolean includeChildrenInZombiePacks;
	public boolean enableDayZ;
	public boolean useEXPGUI;
	public boolean enableBloodEffect;
	public boolean enableGrenades;
	public boolean essentialsLoaded;
	public boolean tagapiloaded;
	public boolean worldguardLoaded;
	public boolean enableTagModification;
	public boolean grenadeBurn;
	public boolean isAlwaysNight;
	public boolean enableDeathMessages;
	public boolean enableBleeding;
	public boolean enableThirst;
	public boolean enableBoost;
	public boolean tabapienabled;
	public boolean enableCustomDrops;
	public boolean dropPlayerSkulls;
	public boolean cancelNormalDrops;
	public boolean epicBossLoaded;
	public boolean enableZombiePopulator;
	public boolean enableCustomGrenadeRecipe;
	public double minimumPlayerLootToDrop;
	public double maximumPlayerLootToDrop;
	public double playerZombieSpawnChance;
	public double playerBleedOffset;
	public int adultZombieHealth;
	public int adultZombieSpeed;
	public int adultZombieDamage;
	public int childZombieHealth;
	public int childZombieSpeed;
	public int childZombieDamage;
	public int giantZombieHealth;
	public int giantZombieSpeed;
	public int giantZombieDamage;
	public int packSpawnChance;
	public int giantSpawnChance;
	public int childSpawnChance;
	public int packMinSize;
	public int packMaxSize;
	public int bleedDamage;
	public int bandageID;
	public int bloodbagID;
	public int healingTime;
	public int chestsPerChunksMax;
	public int chestsPerChunksMin;
	public int chestsPerChunkChance;
	public int minChestContents;
	public int maxChestContents;
	public int bloodFood;
	public int maxThirst;
	public int grenadeRange;
	public int grenadeDamage;
	public int grenadeAoe;
	public int killsForBandit;
	public int healsForHealer;
	public int boostID;
	public int boostHealth;
	public int boostSpeed;
	public int boostJump;
	public int boostLength;
	public int boostDamage;
	public int updateInterval;
	public int giantExp;
	public int regularExp;
	public int childExp;
	public int spawnDensity;
	public int populatorRunInterval;
	public long size = 0;
	public String name = "";
	/**
	 * Compared case-insensitively with each file's config-version-DO-NOT-ALTER-THIS key; a file
	 * carrying another value is replaced by the bundled default.
	 */
	public String dayzConfigVersion = "0.9.3";
	public String zcConfigVersion = "0.9.2";
	public String coreConfigVersion = "0.9.2";
	public String messagesConfigVersion = "0.9.2";
	/**
	 * Prefix prepended to every chat reply.
	 */
	public String bftdChat = ChatColor.RED + "[BFTD] " + ChatColor.AQUA;
	public String v = "";
	//TAG MODIFIER VARIABLES
	public String banditTag;
	public String healerTag;
	public String tagpriority;
	//LOGGERS AND CUSTOM OBJECTS
	public Logger log = null;
	public Essentials ess = null;
	public WorldGuardPlugin wg = null;
	public EpicBoss eb = null;
	
	public void onDisable(){
		// bftdz and bftdcm are created only when their modules were enabled at load, and are
		// missing when the load stopped at a configuration error first, so each call needs both.
		if(enableDayZ && bftdz != null){
			bftdz.purgeData();
		}
		if(enableTagModification && bftdcm != null){
			bftdcm.saveCustomTags();
		}
		bftds.saveStats();
		// Cancels the repeating update-check task so a reload does not schedule a second one
		// alongside it.
		getServer().getScheduler().cancelTasks(this);
		// Resets the server's crafting recipes to the defaults. This drops the ender grenade
		// recipe before the next enable adds it again.
		getServer().resetRecipes();
		log.info("[BackFromTheDead] version " + v + " by ExampleAuthor disabled!");
	}
	/**
	 * Performs the following actions when the plugin is enabled:<br>
	 * <ul>
	 * <li>Initializes a new StatisticsMain object and loads stats.yml</li>
	 * <li>Loads the configuration files via the setupConfig() function</li>
	 * <li>Loads soft depends via the loadSoftDepends() function</li>
	 * <li>Schedules the update check task and runs the task on an interval
	 * if it is enabled</li>
	 * <li>@see {@link me.apollo.backfromthedead.backfromthedeadstats.StatisticsMain} </li>
	 * <li>@see {@link UpdateTask} </li>
	 * </ul>
	 */
	public void onEnable(){
		v = this.getDescription().getVersion();
		// reload() disables and enables this same object, so fields keep their earlier values; the
		// flags are reset here before loadSoftDepends sets them again.
		essentialsLoaded = false;
		tagapiloaded = false;
		worldguardLoaded = false;
		log = Logger.getLogger("Minecraft");
		// ConfigWriter must exist before setupConfig, which writes and reads every file through
		// it.
		bftdcw = new ConfigWriter(this);
		btfdl = new CoreListener(this);
		bftds = new StatisticsMain(this);
		bftds.loadStats();
		setupConfig();
		loadSoftDepends();
		getServer().getPluginManager().registerEvents(btfdl, this);
		if(coreConfig.getBoolean("enable-autoupdate-check")){
			// Converts the interval from seconds to server ticks at 20 per second, so a value of
			// 3600 gives a first delay and period of 72000 ticks.
			getServer().getScheduler().scheduleSyncRepeatingTask(this, new UpdateTask(this,this.getFile()), (updateInterval*20), (updateInterval*20));
		}
		if(enableTagModification && bftdcm != null){
			// bftdcm only exists if runTagModificationCheck created it during setupConfig, so this
			// call must stay after setupConfig and under the same flag.
			bftdcm.loadCustomTags();
		}
		log.info("[BackFromTheDead] version " + v + " by ExampleAuthor enabled!");
	}
	/**
	 * Disables and enables BackFromTheDead on the server
	 */
	public void reload(){
		// Disabling and enabling run onDisable and onEnable on this same object: stats and custom
		// tags are saved and loaded again, and every config file is re-read from disk.
		this.getServer().getPluginManager().disablePlugin(this);
		this.getServer().getPluginManager().enablePlugin(this);
	}
	/**
	 * Attempts to load soft depend plugins for enhanced
	 * functionality via integration with the following plugins:<br>
	 * <ul>
	 * <li>Essentials</li>
	 * <li>WorldGuard</li>
	 * <li>TagAPI</li>
	 * <li>TabAPI</li>
	 * <li>EpicBossRecoded</li>
	 * </ul>
	 */
	public void loadSoftDepends(){
		//ATTEMPT TO LOAD ESSENTIALS
		if(this.getServer().getPluginManager().isPluginEnabled("Essentials")){
			// Only plugins already enabled at this moment are detected; one enabled later stays
			// unbound until the next reload.
			log.info("[BackFromTheDead] Essentials detected, attempting to bind!");
			this.ess = (Essentials) this.getServer().getPluginManager().getPlugin("Essentials");
			if(this.ess instanceof Essentials){
				essentialsLoaded = true;
				log.info("[BackFromTheDead] Essentials bind successful!");
			}else{
				essentialsLoaded = false;
				log.info("[BackFromTheDead] There was a problem binding Essentials!");
			}
		}else{
			essentialsLoaded = false;
			log.info("[BackFromTheDead] Essentials not detected, skipping loading process!");
		}
		//ATTEMPT TO LOAD WORLDGUARD
		if(this.getServer().getPluginManager().isPluginEnabled("WorldGuard")){
			log.info("[BackFromTheDead] WorldGuard detected, attempting to bind!");
			this.wg = (WorldGuardPlugin) this.getServer().getPluginManager().getPlugin("WorldGuard");
			if(this.wg instanceof WorldGuardPlugin){
				worldguardLoaded = true;
				log.info("[BackFromTheDead] WorldGuard bind successful!");
			}else{
				worldguardLoaded = false;
				log.info("[BackFromTheDead] WorldGuard bind failed!");
			}
		}else{
			worldguardLoaded = false;
			log.info("[BackFromTheDead] WorldGuard not detected, skipping loading process");
		}
		//ATTEMPT TO LOAD TAGAPI
		if(this.getServer().getPluginManager().isPluginEnabled("TagAPI")){
			// TagAPI and TabAPI are recorded only as flags; no reference to either plugin is kept.
			log.info("[BackFromTheDead] TagAPI detected, tag modifiers enabled!");
			tagapiloaded = true;
		}else{
			tagapiloaded = false;
			log.info("[BackFromTheDead] TagAPI not detected, skipping loading process!");
		}
		//ATTEMPT TO LOAD TABAPI
		if(this.getServer().getPluginManager().isPluginEnabled("TabAPI")){
			tabapienabled = true;
			log.info("[BackFromTheDead] TabAPI detected, tab modifiers enabled!");
		}else{
			tabapienabled = false;
			log.info("[BackFromTheDead] TabAPI not detected, skipping loading process!");
		}
		//ATTEMPT TO LOAD EPICBOSSRECODED
		if(this.getServer().getPluginManager().isPluginEnabled("EpicBossRecoded")){
			log.info("[BackFromTheDead] EpicBossRecoded detected, attempting to bind!");
			this.eb = (EpicBoss) this.getServer().getPluginManager().getPlugin("EpicBossRecoded");
			if(this.eb instanceof EpicBoss){
				log.info("[BackFromTheDead] EpicBossRecoded bind successful!");
				epicBossLoaded = true;
			}else{
				epicBossLoaded = false;
				log.info("[BackFromTheDead] EpicBossRecoded bind failed!");
			}
		}else{
			epicBossLoaded = false;
			log.info("[BackFromTheDead] EpicBossRecoded not detected, skipping loading process!");
		}
	}
	/**
	 * Performs the following tasks to setup and load the configuration:
	 * <ul>
	 * <li>Writes the configuration files to disk</li>
	 * <li>Runs a version check on each configuration file</li>
	 * <li>Automatically attempts to download the latest version of the plugin if
	 * the 'enable-autoupdate' parameter is set to true</li>
	 * <li>Otherwise runs an update check on the latest version of the plugin if
	 * 'enable-autoupdate-check' is set to true</li>
	 * <li>Loads the configuration values using the {@link #loadValues()} function</li>
	 * </ul>
	 */
	public void setupConfig(){
		// Each bundled file is written out before being read back below; runVersionCheck calls the
		// same method to restore a default.
		bftdcw.writeResourceToFile("core_config.yml");
		bftdcw.writeResourceToFile("dayz_config.yml");
		bftdcw.writeResourceToFile("controller_config.yml");
		bftdcw.writeResourceToFile("messages_config.yml");
		//LOAD THE CONFIGURATION OBJECTS
		coreConfig = bftdcw.getResource("core_config.yml");
		dayzConfig = bftdcw.getResource("dayz_config.yml");
		controllerConfig = bftdcw.getResource("controller_config.yml");
		messagesConfig = bftdcw.getResource("messages_config.yml");
		//RUN CHECK FOR EACH NOW THAT THEY ARE POPULATED
		// A replaced file makes runVersionCheck's nested setupConfig do the whole load, so the
		// first check that returns true ends this pass.
		if(runVersionCheck(coreConfig, "core_config.yml", configType.core)
				|| runVersionCheck(dayzConfig, "dayz_config.yml", configType.dayz)
				|| runVersionCheck(controllerConfig, "controller_config.yml", configType.controller)
				|| runVersionCheck(messagesConfig, "messages_config.yml", configType.messages)){
			return;
		}
		//AUTODOWNLOAD THE LATEST VERSION OF THE PLUGIN
		if(coreConfig.getBoolean("enable-autoupdate")){
			log.info("[BackFromTheDead] Checking for updates!");
			Updater updater = new Updater(this, "backfromthedead", this.getFile(), Updater.UpdateType.DEFAULT, false);
			Updater.UpdateResult result = updater.getResult();
			String updateMessage = parseUpdateResult(result);
			log.info("[BackFromTheDead] " + updateMessage);
		}else if(coreConfig.getBoolean("enable-autoupdate-check")){
			//CHECK TO SEE IF THE CURRENT PLUGIN NEEDS UPDATING
			Updater updater = new Updater(this, "backfromthedead", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
			// update, name and size are filled only here, from a check that downloads nothing.
			update = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
			name = updater.getLatestVersionString();
			size = updater.getFileSize();
			log.info("[BackFromTheDead] Autoupdating is not enabled");
		}
		loadValues();
	}
	/**
	 * Runs a version check on a configuration resource.
	 * If the resources version does not match the version in the
	 * Core, the old file is renamed with an "old_" prefix and the
	 * default configuration file is copied to disk.
	 * @param r - The Configuration object to run the check on
	 * @param s - The name of the resource for the configuration file
	 * @param type - The type of configuration to check.
	 * @return true when the file was replaced, false when it passed
	 */
	public boolean runVersionCheck(FileConfiguration r, String s, configType type){
		String configVersion = "";
		switch(type){
		case core:
			configVersion = coreConfigVersion;
			break;
		case dayz:
			configVersion = dayzConfigVersion;
			break;
		case messages:
			configVersion = messagesConfigVersion;
			break;
		case controller:
			configVersion = zcConfigVersion;
			break;
		default:
			break;
		}
		String loadedVersion;
		//CHECK TO SEE IF VERION EXISTS BEFORE BLINDLY ACCESSING IT
		if(r.isSet("config-version-DO-NOT-ALTER-THIS")){
			loadedVersion = r.getString("config-version-DO-NOT-ALTER-THIS");
		}else{
			// A file without the version key gets "0", which differs from every version string
			// held in the fields above, so such a file is always replaced.
			loadedVersion = "0";
		}
		// On a mismatch the current file is moved aside as old_<name>, the bundled default is
		// written in its place, and setupConfig runs again from the start. All four files are then
		// re-read, checked and loaded before this call returns, and the outer setupConfig then
		// returns.
		if(!loadedVersion.equalsIgnoreCase(configVersion)){
			File configFile = new File(this.getDataFolder() + File.separator + s);
			File file = new File(this.getDataFolder() + File.separator + "old_" + s);
			// Any earlier old_ copy is removed first so renameTo has a free target; File.renameTo
			// reports failure through its return value, not an exception.
			if(file != null && file.exists()){
				file.delete();
			}
			configFile.renameTo(file);
			log.info("[BackFromTheDead] Your configuration file: " + s + " failed the version check!  Copying default file!");
			bftdcw.writeResourceToFile(s);
			setupConfig();
			return true;
		}
		return false;
	}
	/**
	 * Parses the result of an auto-update attempt
	 * and returns it as a string to print to console.
	 * @param result - The result to check
	 * @return  - the String representing the result of the update attempt.
	 */
	public String parseUpdateResult(Updater.UpdateResult result){
		// A result not listed below yields an empty string, and the caller then logs only its
		// prefix.
		String toPrint = "";
		switch(result){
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
			break;
		default:
			break;
		}
		return toPrint;
	}
	/**
	 * Contains all logic for setting the global variables of the Core
	 * based on the parameters contained within the configuration files.
	 * Afterwards sets up the following:
	 * <ul>
	 * <li>Tag strings and tag priority</li>
	 * <li>The custom grenade recipe and the drop tables</li>
	 * <li>Chest contents, food data, zombie armor and worlds</li>
	 * <li>Value checks</li>
	 * <li>Zombie controller, DayZ module, and tag modifiers</li>
	 * </ul>
	 */
	public void loadValues(){
		try{
			//LOADS VALUES FROM THE CONFIGS INTO MEMORY
			banditTag = getConfigString("bandit-display-tag", dayzConfig);
			banditTag = parseColorCodesInString(banditTag);
			healerTag = getConfigString("healer-display-tag", dayzConfig);
			healerTag = parseColorCodesInString(healerTag);
			tagpriority = getConfigString("tag-priority", dayzConfig);
			
			playerZombieInvincible = getConfigBool("player-zombies-invincible", coreConfig);
			allZombieInvincible = getConfigBool("all-zombies-invincible", coreConfig);
			playerZombieSpawnInPVPDeath = getConfigBool("deathByPVP", coreConfig);
			playerZombieSpawnInPVZDeath = getConfigBool("deathByPVZ", coreConfig);
			playerZombieSpawnInAnyDeath = getConfigBool("deathOther", coreConfig);
			zombieArmorGeneralEnabled = getConfigBool("zombie-armor", coreConfig);
			getZombieArmorFromPlayer = getConfigBool("get-equip-from-player", coreConfig);
			usePlayerSkulls = getConfigBool("Player-Skulls", coreConfig);
			playerZombieRandomSpawnChance = getConfigBool("use-spawning-chance", coreConfig);
			playerZombieRandomLootPercentage = getConfigBool("use-loot-percentage", coreConfig);
			
			zombieControllerEnabled = getConfigBool("zombie-controller-enabled" ,controllerConfig);
			onlyModifyPlayerZombies = getConfigBool("only-modify-player-zombies", controllerConfig);
			usePackSpawnChance = getConfigBool("use-pack-spawn-chance", controllerConfig);
			onlySpawnZombies = getConfigBool("only-spawn-zombies", controllerConfig);
			zombiesSpawnInPacks = getConfigBool("zombies-spawn-in-packs", controllerConfig);
			spawnGiants = getConfigBool("spawn-zombie-giants", controllerConfig);
			spawnChildren = getConfigBool("spawn-zombie-children", controllerConfig);
			includeGiantsInZombiePacks = getConfigBool("include-zombie-giants-in-zombie-packs", controllerConfig);
			includeChildrenInZombiePacks = getConfigBool("include-zombie-children-in-zombie-packs", controllerConfig);
			
			enableDayZ = getConfigBool("enable-dayz-module", dayzConfig);
			useEXPGUI = getConfigBool("use-experience-gui", dayzConfig);
			enableGrenades = getConfigBool("enable-ender-grenades", dayzConfig);
			enableBloodEffect = getConfigBool("enable-blood-particle-effect", coreConfig);
			enableTagModification = getConfigBool("enable-player-tag-modification", dayzConfig);
			grenadeBurn = getConfigBool("grenades-cause-fire", dayzConfig);
			isAlwaysNight = getConfigBool("always-night", controllerConfig);
			enableDeathMessages = getConfigBool("enable-death-messages", coreConfig);
			enableBleeding = getConfigBool("enable-bleeding", dayzConfig);
			enableThirst = getConfigBool("enable-thirst", dayzConfig);
			enableBoost = getConfigBool("enable-boost", dayzConfig);
			enableCustomDrops = getConfigBool("enable-custom-drops", controllerConfig);
			dropPlayerSkulls = getConfigBool("player-zombies-drop-skulls", coreConfig);
			cancelNormalDrops = getConfigBool("cancel-normal-drops", controllerConfig);
			enableZombiePopulator = getConfigBool("enable-zombie-populator", controllerConfig);
			enableCustomGrenadeRecipe = getConfigBool("enable-custom-recipe", dayzConfig);
			
			adultZombieHealth = getConfigInt("adult-zombie-health", controllerConfig);
			adultZombieDamage = getConfigInt("adult-zombie-damage", controllerConfig);
			adultZombieSpeed = getConfigInt("adult-zombie-speed", controllerConfig);
			childZombieHealth = getConfigInt("baby-zombie-health", controllerConfig);
			childZombieDamage = getConfigInt("baby-zombie-damage", controllerConfig);
			childZombieSpeed = getConfigInt("baby-zombie-speed", controllerConfig);
			giantZombieHealth = getConfigInt("giant-zombie-health", controllerConfig);
			giantZombieDamage = getConfigInt("giant-zombie-damage", controllerConfig);
			giantZombieSpeed = getConfigInt("giant-zombie-speed", controllerConfig);
			packSpawnChance = getConfigInt("pack-spawn-chance", controllerConfig);
			packMinSize = getConfigInt("zombie-pack-minimum-size", controllerConfig);
			packMaxSize = getConfigInt("zombie-pack-maximum-size", controllerConfig);
			giantSpawnChance = getConfigInt("giant-zombie-spawn-chance", controllerConfig);
			childSpawnChance = getConfigInt("baby-zombie-spawn-chance", controllerConfig);
			
			bandageID = getConfigInt("bandage-item-id", dayzConfig);
			bloodbagID = getConfigInt("bloodbag-item-id", dayzConfig);
			healingTime = getConfigInt("bandage-healing-time", dayzConfig);
			chestsPerChunksMax = getConfigInt("maximum-chests-per-chunk", dayzConfig);
			chestsPerChunksMin = getConfigInt("minimum-chests-per-chunk", dayzConfig);
			chestsPerChunkChance = getConfigInt("chest-spawn-chance", dayzConfig);
			bleedDamage = getConfigInt("bleed-damage", dayzConfig);
			minChestContents = getConfigInt("minimum-itemstacks-per-chest", dayzConfig);
			maxChestContents = getConfigInt("maximum-itemstacks-per-chest", dayzConfig);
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
			updateInterval = getConfigInt("update-check-interval", coreConfig);
			giantExp = getConfigInt("zombie-giant-exp", controllerConfig);
			regularExp = getConfigInt("regular-zombie-exp", controllerConfig);
			childExp = getConfigInt("child-zombie-exp", controllerConfig);
			spawnDensity = getConfigInt("spawn-density-per-chunk", controllerConfig);
			populatorRunInterval = getConfigInt("populator-run-interval", controllerConfig);
			
			playerZombieSpawnChance = getConfigDouble("chance-to-spawn-zombie", coreConfig);
			minimumPlayerLootToDrop = getConfigDouble("loot-percentage-lower-bound", coreConfig);
			maximumPlayerLootToDrop = getConfigDouble("loot-percentage-upper-bound", coreConfig);
			playerBleedOffset = getConfigDouble("player-bleed-chance-offset", dayzConfig);
			//PRIME THE CROSS-REFENCES FOR ALL CONFIGS
			loadCustomRecipe();
			loadDropTables();
			// parseItemStacks and parseFoodData must run before runDayzControllerCheck, which
			// hands possibleChestContents and foodTable to DayzMain.
			parseItemStacks();
			parseFoodData();
			parseZombieArmor();
			parseWorlds();
			// Clamping runs after every numeric read and before the zombie controller and DayZ
			// module are built, because their constructors receive these primitives as copies.
			runValueChecks();
			runZombieControllerCheck();
			runDayzControllerCheck();
			// This is what creates bftdcm; onEnable and onDisable call methods on it and rely on
			// this having run whenever tag modification is on.
			runTagModificationCheck();
		}catch(Exception e){
			e.printStackTrace();
			log.info("[BackFromTheDead] There was an error parsing the configuration");
		}
		
	}
	/**
	 * Loads the custom recipe for the ender grenade and adds it to the server
	 */
	public void loadCustomRecipe(){
		if(enableCustomGrenadeRecipe){
			// The result is an ender pearl with a gold display name and two lore lines, so it
			// shares its material with plain pearls.
			ItemStack s = new ItemStack(Material.ENDER_PEARL, 1);
			ItemMeta meta = s.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + "Ender Grenade");
			List<String> lore = new ArrayList<String>();
			lore.add("A rather explosive");
			lore.add("looking eye");
			meta.setLore(lore);
			s.setItemMeta(meta);
			
			ShapedRecipe enderGrenade = new ShapedRecipe(s);
			enderGrenade.shape(new String[]{"ggg","geg","ggg"});
			enderGrenade.setIngredient('g', Material.SULPHUR);
			enderGrenade.setIngredient('e',Material.ENDER_PEARL);
			// Added each time loadValues runs; onDisable's resetRecipes removes it again.
			getServer().addRecipe(enderGrenade);
		}
	}
	/**
	 * Loads the drop tables and populates their object containers
	 */
	public void loadDropTables(){
		// Each table is replaced wholesale, so entries removed from the config disappear on
		// reload.
		giantDrops = parseItemStackList(controllerConfig.getStringList("zombie-giant-drop-list"));
		regularDrops = parseItemStackList(controllerConfig.getStringList("regular-zombie-drop-list"));
		childDrops = parseItemStackList(controllerConfig.getStringList("child-zombie-drop-list"));
	}
	/**
	 * Initializes tag modification if it is enabled
	 */
	public void runTagModificationCheck(){
		if(enableTagModification){
			bftdcm = new ChatManager(this);
			log.info("[BackFromTheDead] Chat and tag modification module enabled!");
		}
	}
	/**
	 * Parses a stringlist of objects from the config
	 * into an object model.
	 * @param posItem - the list to parse
	 * @return the resulting model
	 */
	public Hashtable<Double, ItemStack> parseItemStackList(List<String> posItem){
		// Each entry is "id[:data] amount chance". For example, "12:3 4 25.0" gives 4 items of
		// material id 12 with data 3, stored under key 25.0.
		Hashtable<Double, ItemStack> parsed = new Hashtable<Double, ItemStack>();
		for(String s : posItem){
			boolean hasData = false;
			String[] parts = s.split(" ");
			String[] idAndData = null;
			if(parts[0].contains(":")){
				idAndData = parts[0].split(":");
				hasData = true;
			}else{
				hasData = false;
			}
			if(hasData){
				// A missing amount or chance throws ArrayIndexOutOfBoundsException and a
				// non-numeric token throws NumberFormatException; neither is caught here, so both
				// reach loadValues.
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(idAndData[0]);
				byte data = Byte.parseByte(idAndData[1]);
				// The chance is the map key, so two entries with the same chance keep only the
				// later one; data must fit a byte, -128 to 127.
				parsed.put(Double.parseDouble(parts[2]), new ItemStack(Material.getMaterial(id),amount,data));
			}else{
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(parts[0]);
				parsed.put(Double.parseDouble(parts[2]), new ItemStack(Material.getMaterial(id),amount));
			}
		}
		return parsed;
	}
	/**
	 * Parses an objects configuration list
	 * into a model for storing in memory
	 */
	public void parseItemStacks(){
		// Entries are "id[:data] amount", so "7:2 16" gives 16 items with data 2; any third token
		// is ignored and the array keeps config order. An empty list gives an empty array.
		List<String> posItem = dayzConfig.getStringList("possible-chest-contents");
		List<ItemStack> parsed = new ArrayList<ItemStack>();
		for(int i = 0; i < posItem.size(); i++){
			boolean hasData = false;
			String s = posItem.get(i);
			String[] parts = s.split(" ");
			String[] idAndData = null;
			if(parts[0].contains(":")){
				idAndData = parts[0].split(":");
				hasData = true;
			}else{
				hasData = false;
			}
			if(hasData){
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(idAndData[0]);
				byte data = Byte.parseByte(idAndData[1]);
				// The data is parsed as a byte and widened to the short durability argument, so it
				// must lie between -128 and 127.
				parsed.add(new ItemStack(Material.getMaterial(id),amount, (short) data));
			}else{
				int amount = Integer.parseInt(parts[1]);
				int id = Integer.parseInt(parts[0]);
				parsed.add(new ItemStack(Material.getMaterial(id),amount));
			}
		}
		possibleChestContents = parsed.toArray(new ItemStack[parsed.size()]);
	}
	/**
	 * Parses any color codes that are in a string
	 * into color values that plugins can access
	 * @param inputString - the string to parse
	 * @return - the string with the newly-parsed colors
	 */
	public String parseColorCodesInString(String inputString){
		// inputString must not be null. Only "&0" to "&9", lowercase "&a" to "&f" and "&g" (mapped
		// to MAGIC) are converted, so "&A" or "&k" stay as typed. No inserted ChatColor sequence
		// contains "&", so one replacement never creates another code.
		String line = inputString;
		if(line.contains("&0")){
			line = line.replaceAll("&0", ChatColor.BLACK + "");
		}
		if(line.contains("&1")){
			line = line.replaceAll("&1", ChatColor.DARK_BLUE + "");
		}
		if(line.contains("&2")){
			line = line.replaceAll("&2", ChatColor.DARK_GREEN + "");
		}
		if(line.contains("&3")){
			line = line.replaceAll("&3", ChatColor.DARK_AQUA + "");
		}
		if(line.contains("&4")){
			line = line.replaceAll("&4", ChatColor.DARK_RED + "");
		}	
		if(line.contains("&5")){
			line = line.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		}
		if(line.contains("&6")){
			line = line.replaceAll("&6", ChatColor.GOLD + "");
		}
		if(line.contains("&7")){
			line = line.replaceAll("&7", ChatColor.GRAY + "");
		}
		if(line.contains("&8")){
			line = line.replaceAll("&8", ChatColor.DARK_GRAY + "");
		}
		if(line.contains("&9")){
			line = line.replaceAll("&9", ChatColor.BLUE + "");
		}
		if(line.contains("&a")){
			line = line.replaceAll("&a", ChatColor.GREEN + "");
		}
		if(line.contains("&b")){
			line = line.replaceAll("&b", ChatColor.AQUA + "");
		}
		if(line.contains("&c")){
			line = line.replaceAll("&c", ChatColor.RED + "");
		}
		if(line.contains("&d")){
			line = line.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		}	
		if(line.contains("&e")){
			line = line.replaceAll("&e", ChatColor.YELLOW + "");
		}
		if(line.contains("&f")){
			line = line.replaceAll("&f", ChatColor.WHITE + "");
		}
		if(line.contains("&g")){
			line = line.replaceAll("&g", ChatColor.MAGIC + "");
		}
		return line;
	}
	/**
	 * Reads a string value from a configuration file.
	 * @param configString - the configuration value to access
	 * @param config - the configuration object to access
	 * @return the string
	 */
	public String getConfigString(String configString, FileConfiguration config){
		String toReturn = "";
		// Bukkit returns null for a missing key, and the value then goes straight to
		// parseColorCodesInString for the tag fields.
		toReturn = config.getString(configString);
		return toReturn;
	}
	/**
	 * Reads a boolean value from a configuration file.
	 * @param configString - the configuration value to access
	 * @param config - the configuration object to access
	 * @return the boolean
	 */
	public boolean getConfigBool(String configString, FileConfiguration config){
		boolean toReturn = false;
		// A missing key reads as false.
		toReturn = config.getBoolean(configString);
		return toReturn;
	}
	/**
	 * Reads an integer value from a configuration file.
	 * @param configString - the configuration value to access
	 * @param config - the configuration object to access
	 * @return the integer
	 */
	public int getConfigInt(String configString, FileConfiguration config){
		int toReturn = 0;
		// A missing key reads as 0.
		toReturn = config.getInt(configString);
		return toReturn;
	}
	/**
	 * Reads a double value from a configuration file.
	 * @param configString - the configuration value to access
	 * @param config - the configuration object to access
	 * @return the double
	 */
	public double getConfigDouble(String configString, FileConfiguration config){
		double toReturn = 0;
		// A missing key reads as 0.0.
		toReturn = config.getDouble(configString);
		return toReturn;
	}
	/**
	 * If the ZombieController is enabled creates it and registers
	 * it as a listener with the server.
	 */
	public void runZombieControllerCheck(){
		if(zombieControllerEnabled){
			// Receives the values already clamped by runValueChecks; later changes to these fields
			// do not reach the controller until it is rebuilt on reload.
			bftdzc = new ZombieController(this, adultZombieHealth, adultZombieDamage, adultZombieSpeed,
					onlyModifyPlayerZombies, onlySpawnZombies,zombiesSpawnInPacks,packMinSize, 
					packMaxSize, packSpawnChance,usePackSpawnChance, spawnGiants, spawnChildren, giantSpawnChance, childSpawnChance);
			getServer().getPluginManager().registerEvents(bftdzc, this);
			log.info("[BackFromTheDead] Zombie controller initialized!");
		}
	}
	/**
	 * If the DayZ module is enabled then registers the listener for
	 * the module with the server.
	 */
	public void runDayzControllerCheck(){
		if(enableDayZ){
			bftdz = new DayzMain(this, chestsPerChunksMax, chestsPerChunksMin,
					chestsPerChunkChance, possibleChestContents, bandageID, bloodbagID,
					healingTime, bleedDamage,minChestContents, maxChestContents, useEXPGUI, maxThirst, foodTable,
					grenadeRange, grenadeDamage, grenadeAoe, enableGrenades);
			// Players already online, for example after /bftd reload, get no new join event, so
			// their stats are loaded here before init and listener registration.
			Player[] players = this.getServer().getOnlinePlayers();
			for(int i = 0; i < players.length; i++){
				Player p = players[i];
				bftdz.loadPlayerStatsIfNull(p);
			}
			bftdz.init();
			getServer().getPluginManager().registerEvents(bftdz, this);
			log.info("[BackFromTheDead] DayZ controller initialized!");
		}
	}
	/**
	 * Iterates through the numeric config values
	 * and ensures that the user has not entered
	 * a negative number or is using a value that exceeds the
	 * maximum bounds of the parameter
	 */
	public void runValueChecks(){
		// Percentages are clamped to 0 to 100 and speeds to 0 to 3, so a configured chance of 140
		// becomes 100 and a speed of -1 becomes 0.
		if(maximumPlayerLootToDrop > 100){
			maximumPlayerLootToDrop = 100;
		}
		if(minimumPlayerLootToDrop > 100){
			minimumPlayerLootToDrop = 100;
		}
		if(maximumPlayerLootToDrop < 0){
			maximumPlayerLootToDrop = 0;
		}
		if(minimumPlayerLootToDrop < 0){
			minimumPlayerLootToDrop = 0;
		}
		if(playerZombieSpawnChance > 100){
			playerZombieSpawnChance = 100;
		}
		if(playerZombieSpawnChance < 0){
			playerZombieSpawnChance = 0;
		}
		if(playerZombieSpawnChance > 100){
			playerZombieSpawnChance = 100;
		}
		if(playerZombieSpawnChance < 0){
			playerZombieSpawnChance = 0;
		}
		if(childSpawnChance > 100){
			childSpawnChance = 100;
		}
		if(childSpawnChance < 0){
			childSpawnChance = 0;
		}
		if(giantSpawnChance > 100){
			giantSpawnChance = 100;
		}
		if(giantSpawnChance < 0){
			giantSpawnChance = 0;
		}
		if(adultZombieSpeed > 3){
			adultZombieSpeed = 3;
		}
		if(adultZombieSpeed < 0){
			adultZombieSpeed = 0;
		}
		if(childZombieSpeed > 3){
			childZombieSpeed = 3;
		}
		if(childZombieSpeed < 0){
			childZombieSpeed = 0;
		}
		if(giantZombieSpeed > 3){
			giantZombieSpeed = 3;
		}
		if(giantZombieSpeed < 0){
			giantZombieSpeed = 0;
		}
		if(packSpawnChance > 100){
			packSpawnChance = 100;
		}
		if(maxThirst > 32000){
			maxThirst = 32000;
		}
		// A maximum thirst of zero or below falls back to the 32000 cap.
		if(maxThirst <= 0){
			maxThirst = 32000;
		}
	}
	/**
	 * Reads the configured player zombie armor/weapon item ids and
	 * adds them to the global armor list, unless the equipment is
	 * taken from the player.
	 */
	public void parseZombieArmor(){
		try{
			if(zombieArmorGeneralEnabled && !getZombieArmorFromPlayer){
				// The list is rebuilt in the fixed order weapon, helmet, chest, leggings, boots,
				// and a missing key reads as 0. Code reading the list by position depends on this
				// order.
				armor.clear();
				armor.add(new ItemStack(Material.getMaterial(coreConfig.getInt("player-zombie-armor-list.weapon"))));
				armor.add(new ItemStack(Material.getMaterial(coreConfig.getInt("player-zombie-armor-list.helmet"))));
				armor.add(new ItemStack(Material.getMaterial(coreConfig.getInt("player-zombie-armor-list.chest"))));
				armor.add(new ItemStack(Material.getMaterial(coreConfig.getInt("player-zombie-armor-list.leggings"))));
				armor.add(new ItemStack(Material.getMaterial(coreConfig.getInt("player-zombie-armor-list.boots"))));
			}
		}catch(NullPointerException e){
			// Only the in-memory flag is turned off; the file keeps its value, so the next reload
			// tries again.
			log.info("[BackFromTheDead] There was an error parsing the armor string, setting zombie Armor to false for this session");
			zombieArmorGeneralEnabled = false;
		}
	}
	/**
	 * Parses the food list contained within the dayzconfig
	 * into a map for storing in memory
	 */
	public void parseFoodData(){
		// Entries are "itemId blood", so "260 300" maps id 260 to 300. Blood is parsed as an int
		// before widening, so it must fit an int, and a repeated id keeps the last value.
		List<String> foodList = dayzConfig.getStringList("blood-food-list");
		for(int i = 0; i < foodList.size(); i++){
			String s = foodList.get(i);
			String[] split = s.split(" ");
			int id = Integer.valueOf(split[0]);
			long blood = Integer.valueOf(split[1]);
			foodTable.put(id, blood);
		}
		
	}
	/**
	 * Loads and iterates over the list of enabled core worlds and enabled DayZ worlds
	 * and registers them in the global list for keeping track of worlds that the plugin
	 * has been enabled on.
	 */
	public void parseWorlds(){
		try{
			// Both lists are cleared before refilling because reload and addworld call this on an
			// instance that still holds the old names.
			worlds.clear();
			for(int i = 0; i < coreConfig.getStringList("enabled-worlds").size(); i++){
				worlds.add(coreConfig.getStringList("enabled-worlds").get(i));
			}
			dayzworlds.clear();
			for(int i = 0; i < dayzConfig.getStringList("enabled-dayz-worlds").size(); i++){
				dayzworlds.add(dayzConfig.getStringList("enabled-dayz-worlds").get(i));
			}
		}catch(NullPointerException e){
			log.info("[BackFromTheDead] There was an error parsing the world list");
		}

	}
	/**
	 * Loops through all of the worlds in the world list and determines if
	 * the current world is in the list of enabled worlds.
	 * @param world - the world to check
	 * @return true if the world is enabled, false otherwise
	 */
	public boolean CheckIfEnabledWorld(World world){
		if(worlds != null){
			for(int i = 0; i < worlds.size(); i++){
				String name = worlds.get(i);
				String worldname = world.getName();
				// Names compare case-insensitively, and world must not be null. An empty list
				// means no world is enabled.
				if(worldname.equalsIgnoreCase(name)){
					return true;
				}
			}
			return false;	
		}else{
			return false;
		}
	}
	/**
	 * Loops through all of the worlds in the dayz world list and determines if
	 * the current world is in the list of enabled worlds.
	 * @param world - the world to check
	 * @return true if the world is enabled, false otherwise
	 */
	public boolean CheckIfEnabledDayzWorld(World world){
		if(dayzworlds != null){
			for(int i = 0; i < dayzworlds.size(); i++){
				String name = dayzworlds.get(i);
				String worldname = world.getName();
				if(worldname.equalsIgnoreCase(name)){
					return true;
				}
			}
			return false;	
		}else{
			return false;
		}
	}
	/**
	 * Handles all /bftd subcommands
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args){
		Player player = null;
		if(sender instanceof Player){
			player = (Player) sender;
		}
		// Only the label "bftd" is handled; any other label falls through to return true with no
		// reply.
		if(commandlabel.equalsIgnoreCase("bftd")){
			// Dispatch is by argument count. The two-argument blood and thirst forms check
			// backfromthedead.admin themselves; settag with three or more arguments and any other
			// command with four or more fall to the final else.
			if(args.length == 0){ //IF THERE IS A SINGLE COMMAND WORD USED (/BFTD)
				sender.sendMessage(bftdChat + "Type /bftd help to view information about the plugin");
			}else if(args.length == 1){ //IF THERE ARE TWO COMMAND WORDS USED (/BFTD HELP)
				if(args[0].equalsIgnoreCase("help")){
					sender.sendMessage((bftdChat + "You are running " + "BackFromTheDead version " + v + " by ExampleAuthor"));
					if(sender.hasPermission("backfromthedead.admin")){
						sender.sendMessage(ChatColor.RED + "BackFromTheDead version " + v + " by ExampleAuthor");
						sender.sendMessage(ChatColor.RED + "=====================Command List=====================");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd reload" + ChatColor.GRAY + ": Reloads the BackFromTheDead configuration file");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd set <param> <param>" + ChatColor.GRAY + ": Allows for editing of config values in game");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd params" + ChatColor.GRAY + ": Displays list of parameters for /bftd set");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd addworld <core/dayz> <worldname>" + ChatColor.GRAY + ": Adds the given world to the list of enabled worlds");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd setEquip <EquipType> <EquipID>" + ChatColor.GRAY + ": Sets the equipment the zombie will spawn with ");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd blood [username]" + ChatColor.GRAY + ": Displays the specified users current blood level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd thirst [username]" + ChatColor.GRAY + ": Displays the specified users current blood level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd setthirst <username> <thirst>" + ChatColor.GRAY + ": Sets the specified users thirst level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd setblood <username> <blood>" + ChatColor.GRAY + ": Sets the specified users blood level (Do not set higher than 12000");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd stats <stat> [username/leaderboard]" + ChatColor.GRAY + ": Returns the specified statistic or displays a leaderboard");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd tab" + ChatColor.GRAY + ": Toggles the statistics tab on and off");
					}
					// A sender holding both permissions sees both lists.
					if(sender.hasPermission("backfromthedead.dayz")){
						sender.sendMessage(ChatColor.RED + "BackFromTheDead version " + v + " by ExampleAuthor");
						sender.sendMessage(ChatColor.RED + "=====================Command List=====================");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd blood" + ChatColor.GRAY + ": Displays your current blood level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd thirst" + ChatColor.GRAY + ": Displays your current thirst level");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd stats <stat>" + ChatColor.GRAY + ": Displays your current statistic in that category");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd tab" + ChatColor.GRAY + ": Toggles the statistics tab on and off");
					}
					
				}else if(args[0].equalsIgnoreCase("stats") && sender.hasPermission("backfromthedead.dayz")){
					sender.sendMessage(bftdChat + "The correct usage is " + ChatColor.RED + "/bftd stats <stat>");
					sender.sendMessage(bftdChat + "Valid stat type are: playerkills, zombiekills, bandages, transfusions, deaths, hordekills");
					if(sender.hasPermission("backfromthedead.admin")){
						sender.sendMessage(bftdChat + "To view other people's stats, type: " + ChatColor.RED + "/bftd stats <stat> <username>");
					}
				}else if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("backfromthedead.admin")){ //RELOADS THE PLUGIN
					reload();
					sender.sendMessage(bftdChat  + "Plugin reloaded!");
				}else if(args[0].equalsIgnoreCase("set") && sender.hasPermission("backfromthedead.admin")){
					sender.sendMessage(bftdChat + "The correct usage is /bftd set <param> <param>");
					sender.sendMessage(bftdChat + "Type /bftd params to view a list of parameters");
				}else if(args[0].equalsIgnoreCase("params") && sender.hasPermission("backfromthedead.admin")){
					sender.sendMessage(ChatColor.RED + "BackFromTheDead version " + v + " by ExampleAuthor");
					sender.sendMessage(ChatColor.RED + "==================Possible Parameters==================");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVE" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVP" +  ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-armor" +  ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "player-zombies-noburn" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "all-zombies-noburn" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "get-equip-from-player" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "otherDeath" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "use-spawning-chance" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "chance-to-spawn-zombie" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA + "use-loot-percentage" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "loot-percentage-upper-bound" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA + "loot-percentage-lower-bound" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-controller-enabled" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "only-modify-player-zombies" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "only-spawn-zombies" + ChatColor.GRAY +": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "adult-zombie-health" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "adult-zombie-damage" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "adult-zombie-speed" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 3");
					sender.sendMessage(ChatColor.DARK_AQUA + "baby-zombie-health" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "baby-zombie-damage" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "baby-zombie-speed" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 3");
					sender.sendMessage(ChatColor.DARK_AQUA + "giant-zombie-health" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "giant-zombie-damage" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "giant-zombie-speed" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 3");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombies-spawn-in-packs" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "spawn-zombie-giants" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "spawn-zombie-children" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombies-spawn-in-packs" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "include-zombie-children-in-zombie-packs" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "include-zombie-giants-in-zombie-packs" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "giant-zombie-spawn-chance" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "baby-zombie-spawn-chance" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "use-pack-spawn-chance" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "pack-spawn-chance" + ChatColor.GRAY +": takes a second parameter of a value from 0 to 100");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-pack-minimum-size" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-pack-maximum-size" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "enable-dayz-module" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "bandage-item-id" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "bloodbag-item-id" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "bandage-healing-time" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "bleed-damage" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "maximum-thirst-level" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "chest-spawn-chance" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "minimum-chests-per-chunk" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "maximum-chests-per-chunk" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "minimum-itemstacks-per-chest" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "maximum-itemstacks-per-chest" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "use-experience-gui" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "enable-ender-grenades" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "grenade-range" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "grenade-damage" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "grenade-damage-range" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "enable-player-tag-modification" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "grenades-cause-fire" + ChatColor.GRAY +": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "kills-for-bandit-tag" + ChatColor.GRAY +": takes a second parameter of a number");
					sender.sendMessage(ChatColor.DARK_AQUA + "heals-for-healer-tag" + ChatColor.GRAY +": takes a second parameter of a number");
				}else if(args[0].equalsIgnoreCase("update") && sender.hasPermission("backfromthedead.admin")){
					Updater updater = new Updater(this, "backfromthedead", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
					//CHECK TO SEE IF THE CURRENT PLUGIN NEEDS UPDATING
					if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
						//DOWNLOAD THE FILE
						updater = new Updater(this, "backfromthedead", this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, false);
						sender.sendMessage(bftdChat + "Update download started, once the process completes you must restart your server for the changes to take effect!");
					}else{
						sender.sendMessage(bftdChat + "You are running the latest version of BackFromTheDead!");
					}
				}else if(args[0].equalsIgnoreCase("blood") && sender.hasPermission("backfromthedead.dayz") && enableDayZ){
					// enableDayZ is part of the condition because bftdz exists only when the
					// module was enabled at load.
					if(sender instanceof Player){
						Long blood = 0L;
						blood = bftdz.getBlood(((Player)sender).getName());
						sender.sendMessage(bftdChat + "Your blood level is currently: " + blood);
					}else{
						sender.sendMessage(bftdChat + "This command must be executed by a player!");
					}
				}else if(args[0].equalsIgnoreCase("thirst") && sender.hasPermission("backfromthedead.dayz") && enableDayZ){
					if(sender instanceof Player){
						String key = ((Player)sender).getName();
						Long thirst = bftdz.thirstLevelTable.get(key);
						sender.sendMessage(bftdChat + "Your thirst level is currently: " + thirst);
					}else{
						sender.sendMessage(bftdChat + "This command must be executed by a player!");
					}
				}else if(args[0].equalsIgnoreCase("tab")){
					if(tabapienabled){
						if(sender instanceof Player){
							Player p = (Player) sender;
							// A player without an entry is treated as not viewing, so the first
							// /bftd tab turns the tab on.
							if(bftds.tab.isViewingTab.containsKey(p.getName())){
								if(bftds.tab.isViewingTab.get(p.getName())){
									bftds.tab.isViewingTab.put(p.getName(), false);
									bftds.tab.resetTab(p);
									p.sendMessage(bftdChat + "Statistics tab disabled!");
								}else{
									bftds.tab.isViewingTab.put(p.getName(), true);
									p.sendMessage(bftdChat + "Statistics tab enabled!!");
								}
							}else{
								bftds.tab.isViewingTab.put(p.getName(), true);
								p.sendMessage(bftdChat + "Statistics tab enabled!");
							}
						}else{
							sender.sendMessage(bftdChat + "This command must be executed by a player!");
						}
					}else{
						sender.sendMessage(bftdChat + "TabAPI is not enabled!");
					}
				}else{
					sender.sendMessage(bftdChat + "Type /bftd help to view information about the plugin");
				}
			}else if(args.length == 2){
				if(args[0].equalsIgnoreCase("stats")){
					if(sender instanceof Player && sender.hasPermission("backfromthedead.dayz")){
						String key = ((Player)sender).getName();
						if(args[1].equalsIgnoreCase("playerkills")){
							int count = bftds.playerHasKilledxPlayers.get(key);
							sender.sendMessage(bftdChat + "You have killed " + count + " players!");
						}else if(args[1].equalsIgnoreCase("zombiekills")){
							int count = bftds.playerHasKilledxZombies.get(key);
							sender.sendMessage(bftdChat + "You have killed " + count + " zombies!");
						}else if(args[1].equalsIgnoreCase("bandages")){
							int count = bftds.playerHasBandagedxTimes.get(key);
							sender.sendMessage(bftdChat + "You have bandaged yourself " + count + " times!");
						}else if(args[1].equalsIgnoreCase("transfusions")){
							int count = bftds.playerHasTransfusedxTimes.get(key);
							sender.sendMessage(bftdChat + "You have given blood transfusions to " + count + " players!");
						}else if(args[1].equalsIgnoreCase("deaths")){
							int count = bftds.playerHasDiedxTimes.get(key);
							sender.sendMessage(bftdChat + "You have died " + count + " times!");
						}else if(args[1].equalsIgnoreCase("hordekills")){
							int count = bftds.zombieKills;
							sender.sendMessage(bftdChat + "The zombie horde has slain " + count + " players!");
						}else{
							sender.sendMessage(bftdChat + "Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths, hordekills");
						}
					}else{
						sender.sendMessage(bftdChat +  "This command must be executed by a player!");
					}
				}else if(args[0].equalsIgnoreCase("blood") && sender.hasPermission("backfromthedead.admin") && enableDayZ){
					String key = args[1];
					// Player names are map keys and compare case-sensitively, unlike world names.
					if(bftdz.bloodTable.containsKey(key)){
						Long blood = 0L;
						blood = bftdz.getBlood(key);
						sender.sendMessage(bftdChat + "The blood level of " + key + " is currently: " + blood);
					}else{
						sender.sendMessage(bftdChat + "The player " + key + " does not exist!");
					}
				}else if(args[0].equalsIgnoreCase("thirst") && sender.hasPermission("backfromthedead.admin") && enableDayZ){
					String key = args[1];
					if(bftdz.thirstLevelTable.containsKey(key)){
						Long thirst = bftdz.thirstLevelTable.get(key);
						sender.sendMessage(bftdChat + "The thirst level of " + key + " is currently: " + thirst);
					}else{
						sender.sendMessage(bftdChat + "The player " + key + " does not exist!");
					}
				}else{
					sender.sendMessage(bftdChat + "Type /bftd help to view information about the plugin");
				}
			}else if(args.length == 3 && !args[0].equalsIgnoreCase("settag")){
				if(args[0].equalsIgnoreCase("stats")){
					// "leaderboard" is checked before the admin branch, so it is never taken as a
					// player name.
					if(args[2].equalsIgnoreCase("leaderboard") && sender.hasPermission("backfromthedead.dayz")){
						sender.sendMessage(bftdChat + "Leaderboards are not currently enabled!");
					}else if(sender.hasPermission("backfromthedead.admin")){
						String key = args[2];
						// A player counts as known when present in playerHasBandagedxTimes; the
						// other statistic maps are read under that check.
						if(bftds.playerHasBandagedxTimes.containsKey(key)){
							if(args[1].equalsIgnoreCase("playerkills")){
								int count = bftds.playerHasKilledxPlayers.get(key);
								sender.sendMessage(bftdChat + key +" has killed " + count + " players!");
							}else if(args[1].equalsIgnoreCase("zombiekills")){
								int count = bftds.playerHasKilledxZombies.get(key);
								sender.sendMessage(bftdChat  + key +" has killed " + count + " zombies!");
							}else if(args[1].equalsIgnoreCase("bandages")){
								int count = bftds.playerHasBandagedxTimes.get(key);
								sender.sendMessage(bftdChat + key +" has bandaged themself " + count + " times!");
							}else if(args[1].equalsIgnoreCase("transfusions")){
								int count = bftds.playerHasTransfusedxTimes.get(key);
								sender.sendMessage(bftdChat + key +" has given blood transfusions to " + count + " players!");
							}else if(args[1].equalsIgnoreCase("deaths")){
								int count = bftds.playerHasDiedxTimes.get(key);
								sender.sendMessage(bftdChat  + key +" has died " + count + " times!");
							}else{
								sender.sendMessage(bftdChat + "Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths");
							}
						}else{
							sender.sendMessage(bftdChat + "This player does not exist!");
						}
					}
				}else if(args[0].equalsIgnoreCase("addworld") && sender.hasPermission("backfromthedead.admin")){ //ADDS WORLDS TO THE CONFIG FILE LIST
					// Adding a world already listed appends a duplicate entry; CheckIfEnabledWorld
					// still gives the same answer.
					if(args[1].equalsIgnoreCase("core")){
						List<String> worldList = coreConfig.getStringList("enabled-worlds"); //Pulls the current list
						worldList.add(args[2]); //Adds the new element
						coreConfig.set("enabled-worlds", worldList); //Adds the new list to the config but doesn't save to the file
						String name = coreConfig.getString("name-DO-NOT-ALTER-THIS");
						bftdcw.addListItem(name, "enabled-worlds", args[2]); //Adds the list item to the configuration file
						parseWorlds(); //Loads the modified list back into memory
					}else if(args[1].equalsIgnoreCase("dayz")){
						List<String> worldList = dayzConfig.getStringList("enabled-dayz-worlds"); //Pulls the current list
						worldList.add(args[2]); //Adds the new element
						dayzConfig.set("enabled-dayz-worlds", worldList); //Adds the new list to the config but doesn't save to the file
						String name = dayzConfig.getString("name-DO-NOT-ALTER-THIS");
						bftdcw.addListItem(name, "enabled-dayz-worlds", args[2]); //Adds the list item to the configuration file
						parseWorlds(); //Loads the modified list back into memory
					}else{
						sender.sendMessage(bftdChat + "Please enter either " + ChatColor.RED + "core" + ChatColor.WHITE + " or " + ChatColor.RED + "dayz" + ChatColor.WHITE + " as the second argument!"); 
					}
				}else if(args[0].equalsIgnoreCase("set") && sender.hasPermission("backfromthedead.admin")){
					if(args[1].equalsIgnoreCase("player-zombies-noburn")){
						// The set branches change only the config. The Core field passed in is a
						// copy, and the running value changes the next time loadValues runs, for
						// example after /bftd reload.
						setBoolean(playerZombieInvincible, "player-zombies-invincible", args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("all-zombies-noburn")){
						setBoolean(allZombieInvincible, "all-zombies-invincible", args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("deathByPVE")){
						setBoolean(playerZombieSpawnInPVZDeath, "deathByPVZ", args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("deathByPVP")){
						setBoolean(playerZombieSpawnInPVPDeath, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("zombie-armor")){
						setBoolean(zombieArmorGeneralEnabled, args[1], args[2], sender, coreConfig);
						parseZombieArmor();
					}else if(args[1].equalsIgnoreCase("get-equip-from-player")){
						setBoolean(getZombieArmorFromPlayer, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("otherDeath")){
						setBoolean(playerZombieSpawnInAnyDeath, "deathOther", args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("use-spawning-chance")){
						setBoolean(playerZombieRandomSpawnChance, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("chance-to-spawn-zombie")){
						// Double fields are cast to int only for the feedback message.
						setInt((int)playerZombieSpawnChance, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("use-loot-percentage")){
						setBoolean(playerZombieRandomLootPercentage, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("loot-percentage-upper-bound")){
						setInt((int)maximumPlayerLootToDrop, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("loot-percentage-lower-bound")){
						setInt((int)minimumPlayerLootToDrop, args[1], args[2], sender, coreConfig);
					}else if(args[1].equalsIgnoreCase("zombie-controller-enabled")){
						setBoolean(zombieControllerEnabled, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("only-modify-player-zombies")){
						setBoolean(onlyModifyPlayerZombies, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("only-spawn-zombies")){
						setBoolean(onlySpawnZombies, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("adult-zombie-health")){
						setInt(adultZombieHealth, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("adult-zombie-damage")){
						setInt(adultZombieDamage, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("adult-zombie-speed")){
						setInt(adultZombieSpeed, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("baby-zombie-health")){
						setInt(childZombieHealth, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("baby-zombie-damage")){
						setInt(childZombieDamage, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("baby-zombie-speed")){
						setInt(childZombieSpeed, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("giant-zombie-health")){
						setInt(giantZombieHealth, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("giant-zombie-damage")){
						setInt(giantZombieDamage, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("giant-zombie-speed")){
						setInt(giantZombieSpeed, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("include-zombie-children-in-zombie-packs")){
						setBoolean(includeChildrenInZombiePacks, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("include-zombie-giants-in-zombie-packs")){
						setBoolean(includeGiantsInZombiePacks, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("giant-zombie-spawn-chance")){
						setInt(giantSpawnChance, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("baby-zombie-spawn-chance")){
						setInt(childSpawnChance, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("zombies-spawn-in-packs")){
						setBoolean(zombiesSpawnInPacks, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("use-pack-spawn-chance")){
						setBoolean(usePackSpawnChance, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("pack-spawn-chance")){
						setInt(packSpawnChance, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("zombie-pack-minimum-size")){
						setInt(packMinSize, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("zombie-pack-maximum-size")){
						setInt(packMaxSize, args[1], args[2], sender, controllerConfig);
					}else if(args[1].equalsIgnoreCase("enable-dayz-module")){
						setBoolean(enableDayZ, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("bandage-item-id")){
						setInt(bandageID, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("bloodbag-item-id")){
						setInt(bloodbagID, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("bandage-healing-time")){
						setInt(healingTime, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("bleed-damage")){
						setInt(bleedDamage, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("maximum-thirst-level")){
						setInt(maxThirst, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("chest-spawn-chance")){
						setInt(chestsPerChunkChance, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("minimum-chests-per-chunk")){
						setInt(chestsPerChunksMin, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("maximum-chests-per-chunk")){
						setInt(chestsPerChunksMax, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("maximum-itemstacks-per-chest")){
						setInt(maxChestContents, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("minimum-itemstacks-per-chest")){
						setInt(minChestContents, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("use-experience-gui")){
						setBoolean(useEXPGUI, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("enable-ender-grenades")){
						setBoolean(enableGrenades, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("grenade-range")){
						setInt(grenadeRange, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("grenade-damage")){
						setInt(grenadeDamage, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("grenade-damage-range")){
						setInt(grenadeAoe, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("enable-player-tag-modification")){
						setBoolean(enableTagModification, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("grenades-cause-fire")){
						setBoolean(grenadeBurn, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("kills-for-bandit-tag")){
						setInt(killsForBandit, args[1], args[2], sender, dayzConfig);
					}else if(args[1].equalsIgnoreCase("heals-for-healer-tag")){
						setInt(healsForHealer, args[1], args[2], sender, dayzConfig);
					}else{
						sender.sendMessage(bftdChat + " please enter enter a valid value to set");
					}
				}else if(args[0].equalsIgnoreCase("setEquip") && sender.hasPermission("backfromthedead.admin")){
					// An id of 0 counts as invalid, both for non-numeric input, which leaves id at
					// 0, and for a literal 0.
					int id = 0;
					if(isInteger(args[2])){
						id = Integer.parseInt(args[2]);
					}else{
						sender.sendMessage(bftdChat + " Please enter a valid itemID");
					}
					if(id!=0){
						if(args[1].equalsIgnoreCase("helmet")){
							setEquip(sender, args[1], args[2], id);
						}else if(args[1].equalsIgnoreCase("chest")){
							setEquip(sender, args[1], args[2], id);
						}else if(args[1].equalsIgnoreCase("leggings")){
							setEquip(sender, args[1], args[2], id);
						}else if(args[1].equalsIgnoreCase("boots")){
							setEquip(sender, args[1], args[2], id);
						}else if(args[1].equalsIgnoreCase("weapon")){
							setEquip(sender, args[1], args[2], id);
						}else{
							sender.sendMessage(bftdChat + " Please enter a valid EquipType (helmet,chest,leggings,boots,weapon");
						}
					}
				}else if(args[0].equalsIgnoreCase("setblood") && sender.hasPermission("backfromthedead.admin") && enableDayZ){
					String playerToSet = args[1];
					long amountToSet = Long.parseLong(args[2]);
					// Only players already in bloodTable are updated; an unknown name is reported,
					// not added.
					if(bftdz.bloodTable.containsKey(playerToSet)){
						bftdz.bloodTable.put(playerToSet, amountToSet);
						sender.sendMessage(bftdChat + "You set " + args[1] + " blood to " + args[2]);
					}else{
						sender.sendMessage(bftdChat + "Player " + args[1] + " does not exist!");
					}
				}else if(args[0].equalsIgnoreCase("setthirst") && sender.hasPermission("backfromthedead.admin") && enableDayZ){
					String playerToSet = args[1];
					long amountToSet = Long.parseLong(args[2]);
					if(bftdz.thirstLevelTable.containsKey(playerToSet)){
						bftdz.thirstLevelTable.put(playerToSet, amountToSet);
						sender.sendMessage(bftdChat + "You set " + args[1] + " thirst to " + args[2]);
					}else{
						sender.sendMessage(bftdChat + "Player " + args[1] + " does not exist!");
					}
				}
			}else{
				// Reached by settag with three or more arguments, or with four or more arguments.
				if(args[0].equalsIgnoreCase("settag")){
					if(enableTagModification){
						String playerToSet = args[1];
						String setter = null;
						if(sender instanceof Player){
							setter = ((Player) sender).getName();
						}
						String tag = "";
						for(int i = 2; i < args.length; i++){
							// Each word is prefixed with a space, so the tag starts with one. For
							// example, the arguments settag, Bob, &cRed, Guy give " &cRed Guy"
							// before colour parsing.
							tag += (" " + args[i]);
						}
						tag = parseColorCodesInString(tag);
						// Setting another player's tag needs modtag.others; plain modtag allows
						// only the sender's own name, compared case-insensitively.
						if(sender.hasPermission("backfromthedead.modtag.others")){
							bftdcm.customTags.put(playerToSet, tag);
							sender.sendMessage(bftdChat + playerToSet +"s tag has been set to: " + tag);
							return true;
						}else{
							if(sender.hasPermission("backfromthedead.modtag")){
								if(setter.equalsIgnoreCase(playerToSet)){
									bftdcm.customTags.put(playerToSet, tag);
									sender.sendMessage(bftdChat + "Your tag has been set to: " + tag);
									return true;
								}else{
									sender.sendMessage(bftdChat + "You can only set your own tag!");
									return true;
								}
							}else{
								sender.sendMessage(bftdChat + "You do not have appropriate permissions!");
								return true;
							}
						}
					}else{
						sender.sendMessage(bftdChat + "Tag modification is not enabled!");
					}
				}else{
					sender.sendMessage(bftdChat + "Type /bftd help to view information about the plugin");
				}
			}
		}
		return true;
	}
	/**
	 * Checks to see if the string is an integer
	 * @param input - the string to check
	 * @return true if the string is an int, false otherwise
	 */
	public static boolean isInteger( String input ){
	    // Accepts what Integer.parseInt does: an optional sign and digits within int range.
	    // "2147483648", " 5" and null all return false.
	    try{
	        Integer.parseInt( input );
	        return true;
	    }
	    catch( NumberFormatException e ){
	        return false;
	    }
	}
	/**
	 * Sets the armor and weapon of the player zombies
	 * @param sender - the command sender
	 * @param itemToSet - the equipment slot to set
	 * @param configAddress - the location in the configuration
	 * @param id - the ID of the item to equip zombies with
	 */
	public void setEquip(CommandSender sender, String itemToSet, String configAddress, int id){
		// The slot name is used as typed, so "Helmet" writes zombie-armor-list.Helmet.
		coreConfig.set("zombie-armor-list." + itemToSet, id);
		String name = coreConfig.getString("name-DO-NOT-ALTER-THIS");
		bftdcw.setConfigVal(name, ("   " + itemToSet), String.valueOf(id));
		bftdcw.reloadResource(name);
		// Material.getMaterial returns null for an id with no material, which prints as "null"
		// here.
		sender.sendMessage(bftdChat + "zombie " + itemToSet + " set to " + Material.getMaterial(id));
		parseZombieArmor();
	}
	/**
	 * Sets a boolean configuration value and writes the new value to disk.
	 * @param oldValue - the value before the change, printed in the feedback message
	 * @param boolToSet - the configuration name of the parameter
	 * @param valueToSet - the value to set
	 * @param sender - the sender to whom will be notified of the result of the operation
	 * @param config - the configuration file to write to
	 */
	public void setBoolean(Boolean oldValue, String boolToSet, String valueToSet, CommandSender sender, FileConfiguration config){
		String name = config.getString("name-DO-NOT-ALTER-THIS");
		String check = returnBoolean(valueToSet);
		// Accepts whatever returnBoolean maps. A value like "yes" or "t" is written to the file as
		// the "true" or "false" it maps to, and the in-memory config gets a real boolean.
		if(check == "true"){
			config.set(boolToSet, true);
			bftdcw.setConfigVal(name, boolToSet, check);
			bftdcw.reloadResource(name);
			sender.sendMessage(bftdChat + " " + boolToSet + "  set to " + oldValue);
		}else if(check == "false"){
			config.set(boolToSet, false);
			bftdcw.setConfigVal(name, boolToSet, check);
			bftdcw.reloadResource(name);
			sender.sendMessage(bftdChat + " " + boolToSet + " set to " + oldValue);
		}else{
			sender.sendMessage(bftdChat + " please enter enter a valid boolean");
		}
	}
	/**
	 * Sets an integer configuration value and writes the new value to disk.
	 * @param oldValue - the value before the change, printed in the feedback message
	 * @param intToSet - the configuration name of the parameter
	 * @param valueToSet - the value to set
	 * @param sender - the sender to whom will be notified of the result of the operation
	 * @param config - the configuration file to write to
	 */
	public void setInt(int oldValue, String intToSet, String valueToSet, CommandSender sender, FileConfiguration config){
		String name = config.getString("name-DO-NOT-ALTER-THIS");
		String check = String.valueOf(isInteger(valueToSet));
		if(check == "true"){
			config.set(intToSet, valueToSet);
			bftdcw.setConfigVal(name, intToSet, valueToSet);
			bftdcw.reloadResource(name);
			sender.sendMessage(bftdChat + " " + intToSet + "  set to " + oldValue);
		}else{
			sender.sendMessage(bftdChat + " please enter enter a valid number!");
		}
	}
	/**
	 * Case-insensitive: true, t and yes give "true"; false, f and no give "false"; anything else
	 * gives "invalid". value must not be null.
	 */
	public static String returnBoolean(String value){
		if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t") || value.equalsIgnoreCase("yes")){
			return "true";
		}else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("f") || value.equalsIgnoreCase("no")){
			return "false";
		}else{
			return "invalid";
		}
	}
	/**
	 * Simple function that takes a double value as input
	 * called a "chance" and uses it to determine
	 * if something should/shouldn't happen based on
	 * a random number between 0 and 100
	 * @param chance - The chance to roll against, the higher the number,
	 * the more likely that the result is true
	 * @return true if the chance passed, false otherwise
	 */
	public boolean willItOccur(double chance){
		Random random = new Random();
		// nextInt(101) yields 0 to 100 inclusive, and the roll passes when it is below chance.
		// Chance 25 passes on 25 of 101 outcomes, about 24.8%; chance 0 never passes, and any
		// chance above 100 always does.
		int roll = random.nextInt(101);
		if(roll < chance){
			return true;
		}
		return false;
	}
	/**
	 * Simple function that returns a random number between
	 * a passed in minimum and maximum number
	 * @param max - the value to end at
	 * @param min - the value to start at
	 * @return the generated number within range
	 */
	public int valueWithinRange(int max, int min) {
		// Both bounds are inclusive and max comes first. With max 5 and min 2, Math.random() is
		// scaled by 4 and truncated to 0 to 3, giving 2 to 5. With max 2 and min 5 the result is 4
		// or 5.
		int toReturn = min + (int)(Math.random() * ((max - min) + 1));
		return toReturn;
	}
	/**
	 * Enumeration of all of the config file
	 * types used by BackFromTheDead
	 */
	public enum configType{
		core,
		dayz,
		messages,
		controller
	}
}
