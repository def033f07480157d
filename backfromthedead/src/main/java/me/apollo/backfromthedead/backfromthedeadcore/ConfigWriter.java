package me.apollo.backfromthedead.backfromthedeadcore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigWriter {
	
	private Core plugin;

	public ConfigWriter(Core plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Copies a bundled jar resource into the data folder only when no file of that name exists
	 * yet, so a file already there, edits included, is never overwritten.
	 */
	public void writeResourceToFile(String resource){
		File fileToWrite = new File(plugin.getDataFolder() + File.separator + resource);
		
		// The data folder has to exist before createNewFile, which throws IOException when the
		// parent directory is missing.
		File dataFolder = new File(plugin.getDataFolder() + File.separator);
		if(!dataFolder.exists()){
			dataFolder.mkdirs();
		}
		// Only copy the bundled resource out if the file does not exist yet
		if(!fileToWrite.exists()){
			try{
				fileToWrite.createNewFile();
				
				List<String> toWrite = new ArrayList<String>();
				
				//Read in the bundled resource from the jar
				InputStream inputStream = plugin.getResource(resource);
				DataInputStream in = new DataInputStream(inputStream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				
				String strLine;
				while((strLine = br.readLine()) != null){
					toWrite.add(strLine);
				}
				br.close();
				in.close();
				
				//Write out said file the input stream read in above
				FileWriter fr = new FileWriter(fileToWrite);
				BufferedWriter bw = new BufferedWriter(fr);
				for(String s : toWrite){
					bw.write(s);
					bw.newLine();
				}
				bw.close();
				fr.close();
			} catch (IOException e){
				plugin.log.info("[BackFromTheDead] There was an error writing the config!");
			}
		}
	}
	
	/**
	 * Returns null when the file is absent, so callers must check before reading values from it.
	 */
	public FileConfiguration getResource(String resource){
		File fileResource = new File(plugin.getDataFolder() + File.separator + resource);
		
		if(fileResource.exists()){
			return YamlConfiguration.loadConfiguration(fileResource);
		} else {
			plugin.log.info("[BackFromTheDead] Attempted to load a non-existant resource!");
			return null;
		}
	}

	/**
	 * Loads the named file into the matching plugin field, purges DayZ data when DayZ is enabled,
	 * then reloads the plugin's values.
	 */
	public void reloadResource(String resource) {
		FileConfiguration f = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), resource));
		
		if (resource.equalsIgnoreCase("core_config.yml")) plugin.coreConfig = f;
		else if (resource.equalsIgnoreCase("dayz_config.yml"))	plugin.dayzConfig = f;
		else if (resource.equalsIgnoreCase("controller_config.yml")) plugin.controllerConfig = f;
		else if (resource.equalsIgnoreCase("messages_config.yml")) plugin.messagesConfig = f;
		
		if (plugin.enableDayZ) {
			plugin.bftdz.purgeData();
			
		}
		plugin.loadValues();
	}
	
	/**
	 * Rewrites the whole file after changing every line that starts with key and a colon. A
	 * missing file is created empty first, so it reads as zero lines and is written back empty.
	 */
	public void setConfigVal(String resource, String key, String val){
		try{
			File fileResource = new File(plugin.getDataFolder() + File.separator + resource);
			fileResource.createNewFile();
			List<String> toWrite = new ArrayList<String>();
			FileInputStream inputStream = new FileInputStream(fileResource);
			DataInputStream in = new DataInputStream(inputStream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while((strLine = br.readLine()) != null){
				toWrite.add(strLine);
			}
			br.close();
			in.close();
			
			toWrite = modifyStringList(key, val, toWrite);
			
			FileWriter fr = new FileWriter(fileResource);
			BufferedWriter bw = new BufferedWriter(fr);
			for(String s : toWrite){
				bw.write(s);
				bw.newLine();
			}
			bw.close();
			fr.close();
		} catch (Exception e){
			plugin.log.info("[BackFromTheDead] There was an error setting a config value!");
		}
	}
	
	public void addListItem(String resource, String listName, String itemToAdd){
		try{		
			File fileResource = new File(plugin.getDataFolder() + File.separator + resource);
			fileResource.createNewFile();
			List<String> toWrite = new ArrayList<String>();
			FileInputStream inputStream = new FileInputStream(fileResource);
			DataInputStream in = new DataInputStream(inputStream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while((strLine = br.readLine()) != null){
				toWrite.add(strLine);
			}
			br.close();
			in.close();
			
			toWrite = modifyStringListForAddListItem(listName, itemToAdd, toWrite);

			FileWriter fr = new FileWriter(fileResource);
			BufferedWriter bw = new BufferedWriter(fr);
			for(String s : toWrite){
				bw.write(s);
				bw.newLine();
			}
			bw.close();
			fr.close();
		} catch (Exception e){
			plugin.log.info("[BackFromTheDead] There was an error setting a config value!");
		}
	}

	/**
	 * Inserts "  - value" directly after each line that starts with key and a colon. Changes the
	 * passed list in place, which must be an ArrayList for the cast.
	 */
	private ArrayList<String> modifyStringListForAddListItem(String key, String value, List<String> lines) {
		ArrayList<String> toReturn = (ArrayList<String>) lines;
		for(int i = 0; i < toReturn.size(); i ++){
			String curString = toReturn.get(i);
			if(curString.startsWith(key + ":")){
				toReturn.add(i+1, "  - " + value);
			}
		}
		return toReturn;
	}
	
	/**
	 * Every line that starts with key and a colon, in any letter case, keeps the text before its
	 * first colon and gets the rest replaced, e.g. "  maxBlood: 12000" with key "  maxblood" and
	 * "6000" becomes "  maxBlood: 6000". Changes the passed list in place, which must be an ArrayList.
	 */
	private ArrayList<String> modifyStringList(String key, String value, List<String> lines){
		ArrayList<String> toReturn = (ArrayList<String>) lines;
		for(int i = 0; i < toReturn.size(); i ++){
			String curString = toReturn.get(i);
			if(curString.toLowerCase().startsWith(key.toLowerCase() + ":")){
				String[] parts = curString.split(":");
				toReturn.set(i, parts[0] + ": "+value);
			}
		}
		return toReturn;
	}
}
