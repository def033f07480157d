/*
 * Bukkit plugin entry point: it loads config.yml into public fields that the listener reads on
 * every event and serves the /bftd command. onEnable creates the logger, registers the listener
 * and then runs setupConfig. setupConfig loads the flags before parseZombieArmor, which depends on
 * zombArmor and automode, and then reads the world list. Each command that edits the config saves
 * it and re-runs the matching parse method, so the fields stay in step with the file.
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

public class backfromthedeadmain extends JavaPlugin{
	
	/**
	 * Names from enabled-worlds. It stays null until parseWorlds runs and is scanned by
	 * CheckIfEnabledWorld.
	 */
	public List<String> worlds;
	public static backfromthedeadmain plugin;
	/**
	 * Loaded from zombies-invincible; the listener cancels burning for recorded zombies only when
	 * this is true.
	 */
	public boolean zinvincible;
	public boolean pvpDeath;
	public boolean pveDeath;
	public boolean otherDeath;
	
	/**
	 * Loaded from zombie-armor; parseZombieArmor sets it false for the session when an armor id
	 * cannot be parsed.
	 */
	public boolean zombArmor;
	/**
	 * Loaded from get-equip-from-player; when true the zombie copies the dead player's gear
	 * instead of the armor list.
	 */
	public boolean automode;
	public static String btfdChat = ChatColor.RED + "[BFTD] " + ChatColor.AQUA;
	public String v = "0.1";
	/**
	 * Filled in the order weapon, helmet, chest, leggings, boots, and only while zombArmor is on
	 * and automode is off. Otherwise it keeps whatever it held before.
	 */
	public List<ItemStack> armor = new ArrayList<ItemStack>();
	/**
	 * Stays null until onEnable assigns it, and every method that logs relies on that.
	 */
	public Logger log = null;
    public backfromthedeadlistener btfdl;
	
	
	@Override
	public void onDisable()
	{
		log.info("[BackFromTheDead] version "+ v +" disabled!");
	}
	
	@Override
	public void onEnable()
	{
		// The logger must exist before setupConfig, which logs in every branch.
		log = Logger.getLogger("Minecraft");
		log.info("[BackFromTheDead] version "+ v +" enabled!");
		PluginManager pm = this.getServer().getPluginManager();
		this.btfdl = new backfromthedeadlistener(this);
		
		pm.registerEvents(btfdl,this);
		setupConfig();
	}

	public void setupConfig()
	{
		// Builds the path of config.yml inside the plugin's data folder.
		File filecheck = new File(this.getDataFolder() + File.separator + "config.yml");
	    if(filecheck.exists() == false ){
	        log.info("[BackFromTheDead] Config not detected, loading default now");
	        // Copies the bundled default config.yml to disk when none exists. Otherwise the
	        // existing file is re-read from disk.
	        this.saveDefaultConfig();
	        this.saveConfig();
	    }else{
	    	log.info("[BackFromTheDead] Config detected, loading");
	        this.reloadConfig();
	    }
	    
	    loadBooleans();
	    parseZombieArmor();
	    parseWorlds();
	}
	/**
	 * Reads the six flags from the current config. If it fails partway, the flags after the
	 * failing key keep their earlier values.
	 */
	public void loadBooleans()
	{
		try{
			zinvincible = this.getConfig().getBoolean("zombies-invincible");
	    	pvpDeath = this.getConfig().getBoolean("deathByPVP");
	    	pveDeath = this.getConfig().getBoolean("deathByPVE");
	    	zombArmor = this.getConfig().getBoolean("zombie-armor");
	    	automode = this.getConfig().getBoolean("get-equip-from-player");
	    	otherDeath = this.getConfig().getBoolean("otherDeath");
	    }
	    catch(NullPointerException e)
	    {
	    	log.info("[BackFromTheDead] There was an error parsing the config booleans");
	    }
	}
	
	/**
	 * Each id goes through Material.getMaterial. An unknown id yields null, and building an
	 * ItemStack from null throws the NullPointerException caught here, which turns armor off until
	 * the next reload.
	 */
	public void parseZombieArmor()
	{
		try{
			if(zombArmor&&!automode)
			{
				// Clearing first keeps the list at exactly five entries across repeated calls.
				armor.clear();
				armor.add(new ItemStack(Material.getMaterial(this.getConfig().getInt("zombie-armor-list.weapon"))));
				armor.add(new ItemStack(Material.getMaterial(this.getConfig().getInt("zombie-armor-list.helmet"))));
				armor.add(new ItemStack(Material.getMaterial(this.getConfig().getInt("zombie-armor-list.chest"))));
				armor.add(new ItemStack(Material.getMaterial(this.getConfig().getInt("zombie-armor-list.leggings"))));
				armor.add(new ItemStack(Material.getMaterial(this.getConfig().getInt("zombie-armor-list.boots"))));
			}
	    }
	    catch(NullPointerException e)
	    {
	    	log.info("[BackFromTheDead] There was an error parsing the armor string, setting zombie Armor to false for this session");
	    	zombArmor = false;
	    }
	}
	
	public void parseWorlds()
	{
		try {
			// A missing key yields an empty list, so no world counts as enabled.
			worlds = this.getConfig().getStringList("enabled-worlds");
		}
		catch(NullPointerException e)
		{
			log.info("[BackFromTheDead] There was an error parsing the world list");
		}
	}
	/**
	 * Matches world names ignoring case, so a stored "World" enables a world named "world". An
	 * empty list always returns false.
	 */
	public boolean CheckIfEnabledWorld(World world) {
	
		for (int i = 0; i < worlds.size(); i++) {
			String name = worlds.get(i);
			String worldname = world.getName();
	
			if (worldname.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	
	
	/**
	 * Dispatches on the argument count and always returns true, so Bukkit never prints the
	 * command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args)
	{
		if (commandlabel.equalsIgnoreCase("bftd"))
		{
			if (args.length == 0){
				sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
			} else if (args.length == 1){
				if (args[0].equalsIgnoreCase("help")){
					sender.sendMessage(btfdChat + "You are running BackFromTheDead version " + v + " by ExampleDev");
					if (sender.hasPermission("bftd.admin")){
						sender.sendMessage(ChatColor.RED + "BackFromTheDead version "+ v +" by ExampleDev");
						sender.sendMessage(ChatColor.RED + "=====================Command List=====================");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd reload" + ChatColor.GRAY + ": Reloads the BackFromTheDead configuration file");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd set <param> <param>" + ChatColor.GRAY + ": Allows for editing of config values in game");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd params" + ChatColor.GRAY + ": Displays list of parameters for /bftd set");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd addworld <worldname>" + ChatColor.GRAY + ": Adds the given world to the list of enabled worlds");
						sender.sendMessage(ChatColor.DARK_AQUA + "/bftd setEquip <EquipType> <EquipID>" + ChatColor.GRAY + ": Sets the equipment the zombie will spawn with ");
					}
				} else if (args[0].equalsIgnoreCase("reload")&&sender.hasPermission("bftd.admin")){
					this.reloadConfig();
					loadBooleans();
					parseZombieArmor();
					parseWorlds();
					sender.sendMessage(btfdChat + "Configuration reloaded!");
				}
				else if (args[0].equalsIgnoreCase("set")&&sender.hasPermission("bftd.admin")){
					sender.sendMessage(btfdChat + "The correct usage is /bftd set <param> <param>");
					sender.sendMessage(btfdChat + "Type /bftd params to view a list of parameters");
				}
				else if (args[0].equalsIgnoreCase("params")){
					sender.sendMessage(ChatColor.RED + "BackFromTheDead version "+ v +" by ExampleDev");
					sender.sendMessage(ChatColor.RED + "==================Possible Parameter==================");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVE" + ChatColor.GRAY + ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "deathByPVP" + ChatColor.GRAY + ": takes a second parameter of true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombie-armor" + ChatColor.GRAY + ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "zombies-invincible" + ChatColor.GRAY + ": takes a second parameter of a true/false"); 
					sender.sendMessage(ChatColor.DARK_AQUA + "get-equip-from-player" + ChatColor.GRAY + ": takes a second parameter of a true/false");
					sender.sendMessage(ChatColor.DARK_AQUA + "otherDeath" + ChatColor.GRAY + ": takes a second parameter of a true/false");
				}
			} else if (args.length == 2){
				// Appends the name to the stored list, saves the file and re-reads it. No message
				// is sent, and a name already present is added again.
				if (args[0].equalsIgnoreCase("addworld")&&sender.hasPermission("bftd.admin")){
					List<String> worldList = this.getConfig().getStringList("enabled-worlds");
					worldList.add(args[1]);
					this.getConfig().set("enabled-worlds", worldList);
					this.saveConfig();
					parseWorlds();
				}else{
					sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
					}
			} else if (args.length == 3&&sender.hasPermission("bftd.admin")){
				if (args[0].equalsIgnoreCase("set")){
					if (args[1].equalsIgnoreCase("zombies-invincible")){
						setBoolean(zinvincible, "zombies-invincible", args[2],sender);
					}
					else if(args[1].equalsIgnoreCase("deathByPVE")){
						setBoolean(pveDeath, "deathByPVE", args[2],sender);
					}
					else if(args[1].equalsIgnoreCase("deathByPVP")){
						setBoolean(pvpDeath, "deathByPVP", args[2],sender);
					}
					else if(args[1].equalsIgnoreCase("zombie-armor")){
						// The armor list depends on both zombie-armor and get-equip-from-player,
						// so these two settings re-run parseZombieArmor after saving.
						setBoolean(zombArmor, "zombie-armor", args[2],sender);
						parseZombieArmor();
					}
					else if(args[1].equalsIgnoreCase("get-equip-from-player")){
						setBoolean(automode, "get-equip-from-player", args[2],sender);
						parseZombieArmor();
					}
					else if(args[1].equalsIgnoreCase("otherDeath")){
						setBoolean(otherDeath, "otherDeath", args[2],sender);
					}
					else{
						sender.sendMessage(btfdChat + " please enter enter a valid value to set");
					}
					
				}
				else if (args[0].equalsIgnoreCase("setEquip")){
					// Zero works as a marker meaning no valid id. Non-numeric input, or an
					// explicit "0", skips setting any slot.
					int id = 0;
					
					if(isInteger(args[2])){
						id = Integer.parseInt(args[2]);
					}
					else{
						sender.sendMessage(btfdChat + " Please enter a valid itemID");
					}
					if(id!=0){
						if (args[1].equalsIgnoreCase("helmet")){
							setEquip(sender,"helmet",args[2],id);
							}
							else if(args[1].equalsIgnoreCase("chest")){
								setEquip(sender,"chest",args[2],id);
							}
							else if(args[1].equalsIgnoreCase("leggings")){
								setEquip(sender,"leggings",args[2],id);
							}
							else if(args[1].equalsIgnoreCase("boots")){
								setEquip(sender,"boots",args[2],id);
							}
							else if(args[1].equalsIgnoreCase("weapon")){
								setEquip(sender,"weapon",args[2],id);
							}
							else{
								sender.sendMessage(btfdChat + " Please enter a valid EquipType (helmet,chest,leggings,boots,weapon");
							}
					}
				}
			}
			else if (args.length > 3){
				sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
			}else{
				sender.sendMessage(btfdChat + "Type /bftd help to view information about the plugin");
			}
		}
				
			
				
		
		return true;
	}
	
	/**
	 * Tries a parse: "12" gives true, while "1.5", "abc" and values outside the int range give
	 * false.
	 */
	public static boolean isInteger(String s) {
        try { 
            Integer.parseInt(s); 
        } catch(NumberFormatException e) { 
            return false; 
        }
        // only got here if we didn't return false
        return true;
    }
	/**
	 * Stores the id under zombie-armor-list plus the slot name, saves, and reports the Material
	 * name, which prints as null for an unknown id. The parseZombieArmor call then turns armor off
	 * for the session.
	 */
	public void setEquip(CommandSender sender, String itemToSet, String configAddress, int id){
		this.getConfig().set("zombie-armor-list."+itemToSet, id);
		this.saveConfig();
		sender.sendMessage(btfdChat +"zombie " + itemToSet + " set to "+ Material.getMaterial(id));
		parseZombieArmor();
	}
	
	/**
	 * Writes the value under the config key boolToSet, saves, and then reloads every flag from
	 * the config.
	 */
	public void setBoolean(Boolean oldValue,String boolToSet, String valueToSet, CommandSender sender){
		// returnBoolean hands back one of its three literals, so check always holds one of them.
		String check = returnBoolean(valueToSet);
		if(check=="true"){
			this.getConfig().set(boolToSet, true);
			this.saveConfig();
			loadBooleans();
			sender.sendMessage(btfdChat + " " +boolToSet + "  set to " + true);
		}
		else if(check=="false"){
			this.getConfig().set(boolToSet, false);
			this.saveConfig();
			loadBooleans();
			sender.sendMessage(btfdChat + " " + boolToSet + " set to " + false);
		}
		else{
			sender.sendMessage(btfdChat + " please enter enter a valid boolean");
		}

		
	}

	/**
	 * Maps input, ignoring case: "true", "t" or "yes" give "true"; "false", "f" or "no" give
	 * "false"; anything else, such as "1", gives "invalid".
	 */
	public static String returnBoolean(String str){
		if(str.equalsIgnoreCase("true")||str.equalsIgnoreCase("t")||str.equalsIgnoreCase("yes")){
			return "true";
		}
		else if(str.equalsIgnoreCase("false")||str.equalsIgnoreCase("f")||str.equalsIgnoreCase("no")){
			return "false";
		}
		else{
			return "invalid";
		}
	}
	
	
	
	
}
