package me.apollo.backfromthedead.utils;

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

import me.apollo.backfromthedead.core.Core;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigWriter {

	private Core plugin;
	
	public ConfigWriter(Core plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Copies a bundled resource into the data folder only when no file of that name exists yet, so
	 * a file already on disk is never overwritten. Lines are rewritten one by one, so line endings
	 * follow the platform separator.
	 */
	public void writeResourceToFile(String resource){
		File fileToWrite = new File(plugin.getDataFolder() + File.separator + resource);
		File dataFolder = new File(plugin.getDataFolder() + File.separator);
		// The data folder must exist before createNewFile, which would otherwise throw.
		if(!dataFolder.exists()){
			dataFolder.mkdirs();
		}
		if(!fileToWrite.exists()){
			try {
				fileToWrite.createNewFile();
				List<String> toWrite = new ArrayList<String>();
				InputStream inputStream = plugin.getResource(resource);
				DataInputStream in = new DataInputStream(inputStream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				while((strLine = br.readLine()) != null){
					toWrite.add(strLine);
				}
				br.close();
				in.close();
				FileWriter fr = new FileWriter(fileToWrite);
				BufferedWriter bw = new BufferedWriter(fr);
				for(String s : toWrite){
					bw.write(s);
					bw.newLine();
				}
				bw.close();
				fr.close();
			} catch (IOException e) {
				this.plugin.log.info("[BackFromTheDead] There was an error writing the config!");
			}
		}
	}
	
	/**
	 * Returns null when the file does not exist, so callers must check before reading values.
	 */
	public FileConfiguration getResource(String resource){
		File fileResource = new File(plugin.getDataFolder() + File.separator + resource);
		if(fileResource.exists()){
			return YamlConfiguration.loadConfiguration(fileResource);
		} else {
			this.plugin.log.info("[BackFromTheDead] Attempted to load a non-existant resource!");
		}
		return null;
	}
	
	/**
	 * Runs the plug-in's own reload, the disable/enable cycle of /bftd reload: it saves the data,
	 * cancels every task and unregisters every listener before all four files are read again.
	 * setConfigVal has already rewritten the file, so the new value is live afterwards.
	 */
	public void reloadResource(String resource){
		this.plugin.reload();
	}
	
	/**
	 * Rewrites the whole file with the value changed. createNewFile makes sure the read below
	 * finds a file, even an empty one.
	 */
	public void setConfigVal(String resource, String key, String val){
		try {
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
			this.plugin.log.info("[BackFromTheDead] There was an error setting a config value!");
		}
	}
	
	/**
	 * Rewrites the whole file with the item added under the list's key line.
	 */
	public void addListItem(String resource, String listName, String itemToAdd){
		try {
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
			this.plugin.log.info("[BackFromTheDead] There was an error setting a config value!");
		}
	}
	
	/**
	 * Edits the passed list in place; the cast holds because both callers build an ArrayList. Each
	 * line that starts with the key and a colon gets a new line below it, indented two spaces.
	 */
	private ArrayList<String> modifyStringListForAddListItem(String key, String value, List<String> lines){
		ArrayList<String> toReturn = (ArrayList<String>) lines;
		for(int i=0; i<toReturn.size(); i++){
			String curString = toReturn.get(i);
			if(curString.startsWith(key + ":")){
				toReturn.add(i + 1, "  - " + value);
			}
		}
		return toReturn;
	}
	
	/**
	 * Each line that starts with the key and a colon, in any letter case, keeps its text before the
	 * first colon and gets the new value after it. Example: "  speed: 5" with key "  SPEED" and value
	 * "7" becomes "  speed: 7".
	 */
	private ArrayList<String> modifyStringList(String key, String value, List<String> lines){
		ArrayList<String> toReturn = (ArrayList<String>) lines;
		for(int i=0; i<toReturn.size(); i++){
			String curString = toReturn.get(i);
			if(curString.toLowerCase().startsWith(key.toLowerCase() + ":")){
				String[] parts = curString.split(":");
				toReturn.set(i, parts[0] + ": " + value);
			}
		}
		return toReturn;
	}

}
