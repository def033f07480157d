/*
 * Stores plugin data in the backfromthedead_data folder inside the plugin's data folder, with one
 * file per key named key plus "_data.dat". The writeInt and readInt pair stores one character per
 * value, while writeHashTable and readHashTable use Java object serialization. The readers return
 * 0 or null when the file is absent. Each method catches its own exceptions and prints a message
 * instead of throwing.
 */
package me.apollo.backfromthedead.backfromthedeadstats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

public class YamlUtils {

	private Core plugin;

	public YamlUtils(Core instance) {
		plugin = instance;
	}

	public void writeInt(String key, int toWrite) {
		try {
			File folder = new File(plugin.getDataFolder() + File.separator
					+ "backfromthedead_data" + File.separator);
			File file = new File(plugin.getDataFolder() + File.separator
					+ "backfromthedead_data" + File.separator + key
					+ "_data.dat");

			if (!folder.exists()) {
				folder.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fr = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fr);
			// Writer.write(int) writes one character with that code rather than the number's
			// decimal digits, so readInt must read a single character back.
			bw.write(toWrite);

			bw.close();

			fr.close();
		} catch (Exception e) {
			System.out
					.println("[CaptureThePoint] There was an error saving an integer to file");
		}
	}

	public int readInt(String key) {
		int toReturn = 0;
		try {
			File f = new File(plugin.getDataFolder() + File.separator
					+ "backfromthedead_data" + File.separator + key
					+ "_data.dat");
			// A missing file reads as 0, and an exception before the read also leaves the initial
			// 0.
			if (!f.exists()) {
				return 0;
			}
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			// This returns the first character's code, so a value stored by writeInt comes back as
			// that number, and an empty file gives -1.
			toReturn = br.read();

			br.close();
			fr.close();
		} catch (Exception e) {
			System.out
					.println("[CaptureThePoint] There was an error loading an integer from file");
		}
		return toReturn;
	}

	/**
	 * Replaces the file's contents with the serialized table, and writeObject succeeds only if
	 * every key and value is Serializable.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void writeHashTable(String title, Hashtable table) {
		try {
			File folder = new File(plugin.getDataFolder() + File.separator
					+ "backfromthedead_data" + File.separator);
			File file = new File(plugin.getDataFolder() + File.separator
					+ "backfromthedead_data" + File.separator + title
					+ "_data.dat");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);

				oos.writeObject(table);
				oos.close();
			} finally {
				// The finally block closes the file stream even when creating or writing the
				// object stream throws.
				fos.close();
			}

		} catch (Exception e1) {
			System.out
					.println("[CaptureThePoint] There was an error saving a hashmap to file");
			e1.printStackTrace();
		}
	}

	/**
	 * Deserializes the table that writeHashTable stored under the same title. It returns null both
	 * when the file is missing and when reading or casting fails, so callers must check for null.
	 */
	public Hashtable readHashTable(String title) {
		try {
			File f = new File(plugin.getDataFolder() + File.separator
					+ "backfromthedead_data" + File.separator + title
					+ "_data.dat");

			if (!f.exists()) {
				return null;
			}

			FileInputStream fis = new FileInputStream(f);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				Hashtable table = (Hashtable) ois.readObject();

				ois.close();

				return table;
			} finally {
				fis.close();
			}
		} catch (Exception e1) {
			System.out
					.println("[CaptureThePoint] There was an error loading a hashmap from file");
			e1.printStackTrace();
			return null;
		}
	}
}
