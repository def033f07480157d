/*
 * Stores single ints and whole Hashtables as separate files under a backfromthedead_data folder
 * inside the plugin's data folder, one file per key named key_data.dat. Ints are written with
 * DataOutputStream and tables with Java object serialization, and the reads mirror those formats.
 * Errors are caught and logged to standard output, so a failed read returns 0 or null and a failed
 * write leaves only the log line.
 */
package me.apollo.backfromthedead.backfromthedeadstats;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

public class backfromthedeadyamlutils {

	private backfromthedeadmain plugin;

	public backfromthedeadyamlutils(backfromthedeadmain instance){
		plugin=instance;
	}

	public void writeInt(String key,int toWrite){
		try{
			File folder = new File(plugin.getDataFolder()+File.separator+"backfromthedead_data"+File.separator);
			File file = new File(plugin.getDataFolder()+File.separator+"backfromthedead_data"+File.separator+key+"_data.dat");
			// The folder is made before the file, since createNewFile fails when its parent is
			// missing.
			if(!folder.exists())
				folder.mkdirs();
			if(!file.exists())
				file.createNewFile();
			// Opening the stream truncates old contents, so the file ends up exactly four bytes
			// long.
			FileOutputStream fos=new FileOutputStream(file);
			DataOutputStream dos=new DataOutputStream(fos);
			// This writes toWrite as four bytes, so every int, negative or large, reads back the
			// same through readInt.
			dos.writeInt(toWrite);
			dos.close();
			fos.close();
		}catch(Exception e){
			System.out.println("[CaptureThePoint] There was an error saving an integer to file");
		}
	}
	
	public int readInt(String key){
		// Stays 0 if a read throws after the file is found.
		int toReturn = 0;
		try{
			File f=new File(plugin.getDataFolder()+File.separator+"backfromthedead_data"+File.separator+key+"_data.dat");
			if(!f.exists())
				return 0;
			// A four-byte file is one writeInt wrote. A shorter file holds the single character
			// that older versions wrote, and is read as before.
			if(f.length()==4){
				DataInputStream dis=new DataInputStream(new FileInputStream(f));
				toReturn=dis.readInt();
				dis.close();
				return toReturn;
			}
			FileReader fr=new FileReader(f);
			BufferedReader br=new BufferedReader(fr);
			// read returns one character code, or -1 for an empty file.
			toReturn = br.read();
			br.close();
			fr.close();
		}catch(Exception e){
			System.out.println("[CaptureThePoint] There was an error loading an integer from file");
		}
		return toReturn;
	}

	/**
	 * Overwrites any earlier table saved under the same title.
	 */
	public void writeHashTable(String title, Hashtable table) {
		try{
			File folder = new File(plugin.getDataFolder()+File.separator+"backfromthedead_data"+File.separator);
			File file = new File(plugin.getDataFolder()+File.separator+"backfromthedead_data"+File.separator+title+"_data.dat");
			if(!folder.exists())
				folder.mkdirs();
			if(!file.exists())
				file.createNewFile();
			FileOutputStream fos= new FileOutputStream(file);
			try{
				ObjectOutputStream oos= new ObjectOutputStream(fos);
				// The table is serialized whole, so its keys and values must be serializable, as
				// String and Integer are.
				oos.writeObject(table);
				oos.close();
			}finally{
				// Closes the file stream even when serialization throws.
				fos.close();
			}
		}catch(Exception e1){
			System.out.println("[CaptureThePoint] There was an error saving a hashmap to file");
			e1.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist, as well as on any error.
	 */
	public Hashtable readHashTable(String title) {
		try{
			File f=new File(plugin.getDataFolder()+File.separator+"backfromthedead_data"+File.separator+title+"_data.dat");
			if(!f.exists())
				return null;
			FileInputStream fis=new FileInputStream(f);
			try{
				ObjectInputStream ois= new ObjectInputStream(fis);
				// The cast is unchecked, which is why loadStats suppresses unchecked warnings. A
				// file holding another type throws, and the catch returns null.
				Hashtable table=(Hashtable) ois.readObject();
				ois.close();
				return table;
			}finally{
				fis.close();
			}
		}catch(Exception e1){
			System.out.println("[CaptureThePoint] There was an error loading a hashmap from file");
			e1.printStackTrace();
			return null;
		}
	}
}
