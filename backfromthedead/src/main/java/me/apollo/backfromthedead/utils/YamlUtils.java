/*
 * Saves and loads values in a "backfromthedead_data" folder under the plugin's data folder, one
 * file per key named key + "_data.dat". Integers go through a character writer and reader, and
 * objects through Java serialization. Every method catches its own exceptions and prints a
 * message, so callers only ever see default returns.
 */
package me.apollo.backfromthedead.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import me.apollo.backfromthedead.core.Core;

public class YamlUtils {
	
	/**
	 * Used only for getDataFolder, to build each file path.
	 */
	private Core plugin;
	
	public YamlUtils(Core instance){
		this.plugin = instance;
	}
	
    /**
     * Stores the value as a single character whose code is the value; readInt reads that one
     * character back.
     */
    public void writeInt(String key, int toWrite){
        try{
            File folder = new File(this.plugin.getDataFolder() + File.separator + "backfromthedead_data" + File.separator);
            // Each method builds this path on its own, so writer and reader must build it the same
            // way for a key to read back.
            File file = new File(this.plugin.getDataFolder() + File.separator + "backfromthedead_data" + File.separator + key + "_data.dat");
            if(!folder.exists()) folder.mkdirs();
            if(!file.exists()) {
               file.createNewFile();
            }
            FileWriter fr = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fr);
    		// Writer.write(int) keeps only the low 16 bits, so 70000 reads back as 4464 and -1 as
    		// 65535.
    		bw.write(toWrite);
    		// Closing the buffered writer flushes it; without this the file could stay empty.
    		bw.close();
            fr.close();
        } catch (Exception e){
            // The caller is not told of the failure.
            System.out.println("[CaptureThePoint] There was an error saving an integer to file");
        }
    }
    
    /**
     * A missing file gives 0; an empty file makes read return -1.
     */
    public int readInt(String key){
        int toReturn = 0;
        try{
            File f = new File(this.plugin.getDataFolder() + File.separator + "backfromthedead_data" + File.separator + key + "_data.dat");
            if(!f.exists()) return 0;
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            // Gives a single char code from 0 to 65535, or -1 at end of file.
            toReturn = br.read();
            br.close();
            fr.close();
        } catch (Exception e){
            System.out.println("[CaptureThePoint] There was an error loading an integer from file");
        }
        return toReturn;
    }
    
    /**
     * The object must be Serializable; otherwise the exception is caught, logged and the file is
     * left as created.
     */
    public void writeObject(String title, Object object){
        try{
            File folder = new File(this.plugin.getDataFolder() + File.separator + "backfromthedead_data" + File.separator);
            File file = new File(this.plugin.getDataFolder() + File.separator + "backfromthedead_data" + File.separator + title + "_data.dat");
            if(!folder.exists()) folder.mkdirs();
            if(!file.exists()) {
               file.createNewFile();
            }
            // Opening the stream truncates the old contents, so a failed write loses the earlier
            // value.
            FileOutputStream fos = new FileOutputStream(file);
            try{
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                oos.close();
            } finally {
                // Runs even when creating or writing the object stream throws.
                fos.close();
            }
            
        } catch (Exception e){
            System.out.println("[CaptureThePoint] There was an error saving a object to file");
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null both for a missing file and for any read or class error, so null does not tell
     * these cases apart.
     */
    public Object readObject(String title){
        try{
            File f = new File(this.plugin.getDataFolder() + File.separator + "backfromthedead_data" + File.separator + title + "_data.dat");
            if(!f.exists()) return null;
            FileInputStream fis = new FileInputStream(f);
            try{
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The caller must cast the result, and the class must be loadable here.
                Object object = ois.readObject();
                ois.close();
                return object;
            } finally {
                // Runs after the return value is taken, so the stream is closed before the caller
                // gets the object.
                fis.close();
            }
        } catch (Exception e){
            System.out.println("[CaptureThePoint] There was an error loading a object from file");
            e.printStackTrace();
            return null;
        }
    }

}
