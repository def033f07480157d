/*
 * Serves as the plugin entry point: enabling it creates the logger, registers the listener and
 * loads config.yml into public fields that the listener reads. The file is written from its
 * bundled default if it is missing. Loading runs in a fixed order: booleans first, then zombie
 * armor, which depends on the zombie-armor and get-equip-from-player flags, then the enabled-world
 * list. The /bftd command changes these settings in game. Each change writes the config, saves it
 * and reruns the matching parse step so the fields stay in step with the file.
 */
package me.apollo.backfromthedead;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class backfromthedeadmain extends JavaPlugin {
	
	public List<String> worlds = new ArrayList<String>();
	public static backfromthedeadmain plugin;
	public boolean zinvincible,pvpDeath,pveDeath,otherDeath,zombArmor,automode;
	/**
	 * Chat prefix put in front of most replies.
	 */
	public static String btfdChat = ChatColor.RED + "[BFTD] " + ChatColor.AQUA;
	public String v = "0.2";
	/**
	 * Configured zombie gear as five items, index 0 weapon through 4 boots; rebuilt only while
	 * zombArmor is on and automode is off.
	 */
	public List<ItemStack> armor = new ArrayList<ItemStack>();
	public Logger log = null;
	public backfromthedeadlistener btfdl;
	
	public void onDisable() {
		log.info("[BackFromTheDead] version " + v + " disabled!");
	}
	
	public void onEnable() {
		log = Logger.getLogger("Minecraft");
		log.info("[BackFromTheDead] version " + v + " enabled!");
		PluginManager pm = getServer().getPluginManager();
		btfdl = new backfromthedeadlistener(this);
		// Registering before setupConfig means the listener holds a reference to this plugin and
		// reads its fields at event time, not at construction.
		pm.registerEvents(btfdl, this);
		setupConfig();
    }
	
	public void setupConfig() {
		// Path of config.yml inside the plugin's data folder.
		File filecheck = new File(getDataFolder() + File.separator + "config.yml");
		if (!filecheck.exists()) {
			log.info("[BackFromTheDead] Config not detected, loading default now");
			// Writes the bundled default config when none exists on disk.
			saveDefaultConfig();
			saveConfig();
		} else {
			log.info("[BackFromTheDead] Config detected, loading");
			// Rereads config.yml from disk so that external edits take effect.
			reloadConfig();
		}
		// loadBooleans must run first because parseZombieArmor branches on zombArmor and automode.
		loadBooleans();
		parseZombieArmor();
		parseWorlds();
	}

	/**
	 * getBoolean reads a missing key as false, so absent settings turn features off.
	 */
	public void loadBooleans() {
		try {
			zinvincible = getConfig().getBoolean("zombies-invincible");
			pvpDeath = getConfig().getBoolean("deathByPVP");
			pveDeath = getConfig().getBoolean("deathByPVE");
			zombArmor = getConfig().getBoolean("zombie-armor");
			automode = getConfig().getBoolean("get-equip-from-player");
			otherDeath = getConfig().getBoolean("otherDeath");
		} catch (NullPointerException e) {
			log.info("[BackFromTheDead] There was an error parsing the config booleans");
		}
	}
	
	public void parseZombieArmor() {
		try {
			if (zombArmor && !automode) {
				// Clearing first keeps the list at exactly five entries when it is parsed again.
				armor.clear();
				// Each entry is a material looked up by numeric id; a NullPointerException from
				// any lookup disables zombie armor for the session.
				armor.add(new ItemStack(Material.getMaterial(getConfig().getInt("zombie-armor-list.weapon"))));
				armor.add(new ItemStack(Material.getMaterial(getConfig().getInt("zombie-armor-list.helmet"))));
				armor.add(new ItemStack(Material.getMaterial(getConfig().getInt("zombie-armor-list.chest"))));
				armor.add(new ItemStack(Material.getMaterial(getConfig().getInt("zombie-armor-list.leggings"))));
				armor.add(new ItemStack(Material.getMaterial(getConfig().getInt("zombie-armor-list.boots"))));
			}
		} catch (NullPointerException e) {
			log.info("[BackFromTheDead] There was an error parsing the armor string, setting zombie Armor to false for this session");
			zombArmor = false;
		}
	}

	public void parseWorlds() {
		try {
			// Rebuilt from scratch, so worlds removed from the file stop being enabled after a
			// reload.
			worlds.clear();
			// A missing enabled-worlds key gives an empty list, so the loop does nothing and no
			// world is enabled.
			for (int i = 0; i<getConfig().getStringList("enabled-worlds").size(); i++) {
				worlds.add(getConfig().getStringList("enabled-worlds").get(i));
			}
		} catch (NullPointerException e) {
			log.info("[BackFromTheDead] There was an error parsing the world list");
		} 
	}

	/**
	 * Names are compared ignoring case, so "World" in the config matches a world named "world". An
	 * empty list always yields false.
	 */
	public boolean CheckIfEnabledWorld(World world) {
		if (worlds != null) {
			for (int i = 0; i<worlds.size(); i++) {
				String name = worlds.get(i);
				String worldname = world.getName();
				if (worldname.equalsIgnoreCase(name))
					return true;
			}
			return false;
		}
		return false;

	}
	
	/**
	 * Dispatches on argument count. It returns true in every case, so Bukkit never prints its own
	 * usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,String commandlabel, String[] args) {
		if(commandlabel.equalsIgnoreCase("bftd")) {
			if(args.length == 0) {
				sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
			} else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(btfdChat + "You are running BackFromTheDead version " + v + " by Quillmaker");
					// Only senders with bftd.admin see the command list.
					if(sender.hasPermission("bftd.admin")) {
						sender.sendMessage(ChatColor.RED + "BackFromTheDead version " + v + " by Quillmaker");
						sender.sendMessage(ChatColor.RED + "=====================Command List=====================");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd reload" + ChatColor.GRAY + ": Reloads the BackFromTheDead configuration file");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd set <param> <param>" + ChatColor.GRAY + ": Allows for editing of config values in game");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd params" + ChatColor.GRAY + ": Displays list of parameters for /bftd set");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd addworld <worldname>" + ChatColor.GRAY + ": Adds the given world to the list of enabled worlds");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd setEquip <EquipType> <EquipID>" + ChatColor.GRAY + ": Sets the equipment the zombie will spawn with ");
						
					}
				}
				else if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("bftd.admin")) {
					// Repeats setupConfig's three parse steps in the same order, but without
					// checking for the file.
					reloadConfig();
					loadBooleans();
					parseZombieArmor();
					parseWorlds();
					sender.sendMessage(btfdChat + "Configuration reloaded!");
				}
				else if(args[0].equalsIgnoreCase("set") && sender.hasPermission("bftd.admin")) {
					sender.sendMessage(btfdChat + "The correct usage is /bftd set <param> <param>");
					sender.sendMessage(btfdChat + "Type /bftd params to view a list of parameters");
				}
				else if(args[0].equalsIgnoreCase("params")) {
					sender.sendMessage(ChatColor.RED + "BackFromTheDead version " + v + " by Quillmaker");
					sender.sendMessage(ChatColor.RED + "==================Possible Parameter==================");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVE" + ChatColor.GRAY + ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVP" + ChatColor.GRAY + ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-armor" + ChatColor.GRAY + ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombies-invincible" + ChatColor.GRAY + ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "get-equip-from-player" + ChatColor.GRAY + ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "otherDeath" + ChatColor.GRAY + ": takes a second parameter of a true/false");
				}
			}
			else if(args.length == 2) {
				// Appends the name without checking for duplicates, saves the file, and then
				// rebuilds the in-memory world list from it.
				if(args[0].equalsIgnoreCase("addworld") && sender.hasPermission("bftd.admin")) {
					List<String> worldList = getConfig().getStringList("enabled-worlds");
					worldList.add(args[1]);
					getConfig().set("enabled-worlds",worldList);
					saveConfig();
					parseWorlds();
				}
				else {
					sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
				}
			}
			else if(args.length == 3 && sender.hasPermission("bftd.admin")) {
				if(args[0].equalsIgnoreCase("set")) {
					if(args[1].equalsIgnoreCase("zombies-invincible"))
						setBoolean(zinvincible, "zombies-invincible", args[2], sender);
					else if(args[1].equalsIgnoreCase("deathByPVE"))
						setBoolean(pveDeath, "deathByPVE", args[2], sender);
					else if(args[1].equalsIgnoreCase("deathByPVP"))
						setBoolean(pvpDeath, "deathByPVP", args[2], sender);
					else if(args[1].equalsIgnoreCase("zombie-armor")) {
						// Re-parses the armor because this flag controls whether the armor list is
						// built.
						setBoolean(zombArmor, "zombie-armor", args[2], sender);
						parseZombieArmor();
					}
					else if(args[1].equalsIgnoreCase("get-equip-from-player")) {
						setBoolean(automode, "get-equip-from-player", args[2], sender);
						parseZombieArmor();
					}
					else if(args[1].equalsIgnoreCase("otherDeath")) {
						setBoolean(otherDeath, "otherDeath", args[2], sender);
					}
					else { 
						sender.sendMessage(btfdChat + " please enter enter a valid value to set");
					}
				}
				else if(args[0].equalsIgnoreCase("setEquip")) {
					// An id of 0 means either a non-numeric argument or a literal "0"; either way
					// nothing is set. E.g. "abc" gets the error reply, while "0" is ignored
					// silently.
					int id = 0;
					if (isInteger(args[2]))
						id = Integer.parseInt(args[2]);
					else {
						sender.sendMessage(btfdChat + " Please enter a valid itemID");
					}
					if (id != 0) {					
						if (args[1].equalsIgnoreCase("helmet")) {
							setEquip(sender,"helmet",args[2],id);
						}
						else if (args[1].equalsIgnoreCase("chest")) {
							setEquip(sender,"chest",args[2],id);
						}
						else if (args[1].equalsIgnoreCase("leggings")) {
							setEquip(sender,"leggings",args[2],id);
						}
						else if (args[1].equalsIgnoreCase("boots")) {
							setEquip(sender,"boots",args[2],id);
						}
						else if (args[1].equalsIgnoreCase("weapon")) {
							setEquip(sender,"weapon",args[2],id);
						}
						else {
							sender.sendMessage(btfdChat + " Please enter a valid EquipType (helmet,chest,leggings,boots,weapon");
						}
					}
				}
			}
			else if (args.length > 3) {
				sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
			}
			else {
				sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
			}	
		}
		return true;
	}
	
	public static boolean isInteger(String s) {
	    try { 
	        Integer.parseInt(s); 
	    } catch(NumberFormatException e) { 
	        return false; 
	    }
	    return true;
	}
	
	/**
	 * Stores the id under zombie-armor-list.<type>, saves, and reports the matching material. The
	 * re-parse only changes the armor list while zombArmor is on and automode is off.
	 */
	public void setEquip(CommandSender sender,String itemToSet, String configAddress, int id) {
		getConfig().set("zombie-armor-list." + itemToSet, id);
		saveConfig();
		sender.sendMessage(btfdChat + "zombie " + itemToSet + " set to " + Material.getMaterial(id));
		parseZombieArmor();	
	}
	
	/**
	 * After writing and saving the value, it reloads every boolean from the config, which is how
	 * the matching field gets its new value.
	 */
	public void setBoolean(Boolean oldValue,String boolToSet, String valueToSet, CommandSender sender) {
		String check = returnBoolean(valueToSet);
		// returnBoolean returns these same string literals, so the identity comparison matches
		// them.
		if (check == "true") {
			getConfig().set(boolToSet, true);
			saveConfig();
			loadBooleans();
			sender.sendMessage(btfdChat + " " + boolToSet + "  set to " + true);
		} else if (check == "false") {
			getConfig().set(boolToSet, false);
			saveConfig();
			loadBooleans();
			sender.sendMessage(btfdChat + " " + boolToSet + " set to " + false);
		} else {
			sender.sendMessage(btfdChat + " please enter enter a valid boolean");
		}
	}
	
	/**
	 * Maps loose yes/no input to "true", "false" or "invalid", ignoring case; e.g. "YES" gives
	 * "true", "f" gives "false" and "n" gives "invalid".
	 */
	public static String returnBoolean(String str) {
		if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("t") || str.equalsIgnoreCase("yes")) {
			return "true";
		} else if (str.equalsIgnoreCase("false") || str.equalsIgnoreCase("f") || str.equalsIgnoreCase("no")) {
			return "false";
		} else {
			return "invalid";
		}
	}
	
}
