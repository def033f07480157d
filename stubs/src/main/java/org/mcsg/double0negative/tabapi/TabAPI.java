// Stand-in for the TabAPI plug-in (not the real thing): a grid of strings per player, shown after updatePlayer.
package org.mcsg.double0negative.tabapi;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class TabAPI extends JavaPlugin {
	private static final Map<String, TreeMap<Integer, TreeMap<Integer, String>>> pending = new HashMap<String, TreeMap<Integer, TreeMap<Integer, String>>>();
	private static final Map<String, TreeMap<Integer, TreeMap<Integer, String>>> shown = new HashMap<String, TreeMap<Integer, TreeMap<Integer, String>>>();
	private static final Map<String, Integer> priorities = new HashMap<String, Integer>();
	private static int nullCount;

	@Override
	public void onEnable() {
		pending.clear();
		shown.clear();
		priorities.clear();
		nullCount = 0;
	}

	public static void setPriority(Plugin plugin, Player player, int pri) {
		// Keyed by player name alone, with the plugin argument ignored, whereas TabAPI keeps tabs
		// and priorities per plug-in.
		priorities.put(player.getName(), pri);
	}

	public static void setTabString(Plugin plugin, Player player, int x, int y, String msg) {
		pending.computeIfAbsent(player.getName(), k -> new TreeMap<Integer, TreeMap<Integer, String>>())
				.computeIfAbsent(x, k -> new TreeMap<Integer, String>()).put(y, msg);
	}

	/** A unique invisible suffix (colour codes only). */
	public static String nextNull() {
		String hex = Integer.toHexString(nullCount++);
		StringBuilder sb = new StringBuilder();
		for (char c : hex.toCharArray()) {
			sb.append(ChatColor.COLOR_CHAR).append(c);
		}
		return sb.toString();
	}

	public static void resetTabList(Player player) {
		pending.remove(player.getName());
	}

	/**
	 * The pending grid is copied into what getShown reports, instead of tab-list packets being
	 * sent to the client.
	 */
	public static void updatePlayer(Player player) {
		TreeMap<Integer, TreeMap<Integer, String>> grid = pending.get(player.getName());
		TreeMap<Integer, TreeMap<Integer, String>> copy = new TreeMap<Integer, TreeMap<Integer, String>>();
		if (grid != null) {
			for (Map.Entry<Integer, TreeMap<Integer, String>> e : grid.entrySet()) {
				copy.put(e.getKey(), new TreeMap<Integer, String>(e.getValue()));
			}
		}
		shown.put(player.getName(), copy);
	}

	/** What the player's tab list shows: row to column to text (empty when nothing was set). */
	public static TreeMap<Integer, TreeMap<Integer, String>> getShown(Player player) {
		TreeMap<Integer, TreeMap<Integer, String>> grid = shown.get(player.getName());
		return grid != null ? grid : new TreeMap<Integer, TreeMap<Integer, String>>();
	}

	public static Integer getPriority(Player player) {
		return priorities.get(player.getName());
	}
}
