/*
 * Copies bundled resource files into the plugin's data folder and edits YAML config files as plain
 * text, line by line. writeResourceToFile only fills in a file that does not exist yet.
 * setConfigVal and addListItem read the whole file into a list, rewrite matching lines through the
 * private helpers, and write the list back over the file. reloadResource reparses one file into
 * one of four config fields on the plugin, purges DayZ data when that mode is on, then calls
 * loadValues so the plugin rereads its settings. IO errors are logged rather than thrown.
 */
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

public class backfromthedeadconfigwriter
{
  private backfromthedeadmain plugin;
  
  public backfromthedeadconfigwriter(backfromthedeadmain plugin)
  {
    this.plugin = plugin;
  }
  
  public void writeResourceToFile(String resource)
  {
    // The target is the data folder, a separator and the resource name, for example
    // "<dataFolder>/core_config.yml".
    File fileToWrite = new File(this.plugin.getDataFolder() + "" + File.separator + resource);
    File dataFolder = new File(this.plugin.getDataFolder() + File.separator);
    if (!dataFolder.exists()) {
      dataFolder.mkdirs();
    }
    // An existing file is left untouched, so edits made to it survive later calls.
    if (!fileToWrite.exists()) {
      try
      {
        fileToWrite.createNewFile();
        List<String> toWrite = new ArrayList();
        InputStream inputStream = this.plugin.getResource(resource);
        DataInputStream in = new DataInputStream(inputStream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        // All lines of the bundled resource are read into memory before the new file is opened for
        // writing.
        String strLine;
        while ((strLine = br.readLine()) != null) {
          toWrite.add(strLine);
        }
        br.close();
        in.close();
        
        FileWriter fr = new FileWriter(fileToWrite);
        BufferedWriter bw = new BufferedWriter(fr);
        for (String s : toWrite)
        {
          bw.write(s);
          bw.newLine();
        }
        bw.close();
        fr.close();
      }
      catch (IOException e)
      {
        // Only IOException is caught here, and it is logged at info level.
        this.plugin.log.info("[BackFromTheDead] There was an error writing the config!");
      }
    }
  }
  
  /**
   * Returns the parsed configuration, or logs and returns null when the file is missing, so
   * callers must handle null.
   */
  public FileConfiguration getResource(String resource)
  {
    FileConfiguration configurationResource = null;
    
    File fileResource = new File(this.plugin.getDataFolder() + File.separator + resource);
    if (fileResource.exists())
    {
      configurationResource = YamlConfiguration.loadConfiguration(fileResource);
    }
    else
    {
      this.plugin.log.info("[BackFromTheDead] Attempted to load a non-existant resource!");
      return null;
    }
    return configurationResource;
  }
  
  public void reloadResource(String resource)
  {
    FileConfiguration config = YamlConfiguration.loadConfiguration(new File(this.plugin.getDataFolder(), resource));
    // The name is matched ignoring case; any other name is still parsed but discarded, and the
    // purge and loadValues below still run.
    if (resource.equalsIgnoreCase("core_config.yml")) {
      this.plugin.coreConfig = config;
    } else if (resource.equalsIgnoreCase("dayz_config.yml")) {
      this.plugin.dayzConfig = config;
    } else if (resource.equalsIgnoreCase("controller_config.yml")) {
      this.plugin.controllerConfig = config;
    } else if (resource.equalsIgnoreCase("messages_config.yml")) {
      this.plugin.messagesConfig = config;
    }
    // The DayZ data is purged before loadValues runs, so the values are reread into emptied state.
    if (this.plugin.enableDayZ) {
      this.plugin.bftdz.purgeData();
    }
    this.plugin.loadValues();
  }
  
  public void setConfigVal(String resource, String key, String val)
  {
    try
    {
      File fileResource = new File(this.plugin.getDataFolder() + File.separator + resource);
      // Creating the file first keeps FileInputStream from failing on a missing file; an empty
      // file then has no matching line and is written back empty.
      fileResource.createNewFile();
      List<String> toWrite = new ArrayList();
      FileInputStream inputStream = new FileInputStream(fileResource);
      DataInputStream in = new DataInputStream(inputStream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;
      while ((strLine = br.readLine()) != null) {
        toWrite.add(strLine);
      }
      br.close();
      in.close();
      
      // Every line that contains key anywhere is rewritten, not only an exact key match.
      toWrite = modifyStringList(key, val, toWrite);
      FileWriter fr = new FileWriter(fileResource);
      BufferedWriter bw = new BufferedWriter(fr);
      for (String s : toWrite)
      {
        bw.write(s);
        bw.newLine();
      }
      bw.close();
      fr.close();
    }
    catch (Exception e)
    {
      // Any exception, including a failing read or write, ends the edit with only this log line.
      this.plugin.log.info("[BackFromTheDead] There was an error setting a config value!");
    }
  }
  
  /**
   * Adds "  - itemToAdd" on a new line directly after each line that contains listName.
   */
  public void addListItem(String resource, String listName, String itemToAdd)
  {
    try
    {
      File fileResource = new File(this.plugin.getDataFolder() + File.separator + resource);
      fileResource.createNewFile();
      List<String> toWrite = new ArrayList();
      FileInputStream inputStream = new FileInputStream(fileResource);
      DataInputStream in = new DataInputStream(inputStream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;
      while ((strLine = br.readLine()) != null) {
        toWrite.add(strLine);
      }
      br.close();
      in.close();
      
      toWrite = modifyStringListForAddListItem(listName, itemToAdd, toWrite);
      FileWriter fr = new FileWriter(fileResource);
      BufferedWriter bw = new BufferedWriter(fr);
      for (String s : toWrite)
      {
        bw.write(s);
        bw.newLine();
      }
      bw.close();
      fr.close();
    }
    catch (Exception e)
    {
      this.plugin.log.info("[BackFromTheDead] There was an error setting a config value!");
    }
  }
  
  /**
   * Edits the passed list in place and returns it; the cast assumes an ArrayList, which both
   * callers pass. Each insertion shifts later lines down by one.
   */
  private ArrayList<String> modifyStringListForAddListItem(String key, String value, List<String> lines)
  {
    ArrayList<String> toReturn = (ArrayList)lines;
    for (int i = 0; i < toReturn.size(); i++)
    {
      String curString = toReturn.get(i);
      // Example: with key "worlds" and the line "worlds:", the line "  - world_nether" is inserted
      // directly below it when value is "world_nether".
      if (curString.contains(key)) {
        // The inserted line is skipped, so an item holding the list name is not matched again.
        toReturn.add(i + 1, new StringBuilder("  - ").append(value).toString());
        i++;
      }
    }
    return toReturn;
  }
  
  private ArrayList<String> modifyStringList(String key, String value, List<String> lines)
  {
    ArrayList<String> toReturn = (ArrayList)lines;
    for (int i = 0; i < toReturn.size(); i++)
    {
      String curString = toReturn.get(i);
      if (curString.contains(key))
      {
        // Example: the line "  enable_dayz: true" with value "false" becomes "  enable_dayz:
        // false"; the indentation before the first colon is kept, and all text after it, including
        // any trailing comment, is dropped.
        toReturn.set(i, curString.split(":")[0] + ": " + value);
      }
    }
    return toReturn;
  }
}
