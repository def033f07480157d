/*
 * Stand-in replacement for the update-checker class the plug-in normally bundles (that one talks
 * to a web site). The feed address comes from the system property updater.feed: an RSS feed whose
 * first <item> names the newest file, <title> "Name vX.Y" and <link> to the file.
 */
package me.apollo.backfromthedead.core;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.plugin.Plugin;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Updater {

	public enum UpdateType {
		DEFAULT, NO_VERSION_CHECK, NO_DOWNLOAD
	}

	public enum UpdateResult {
		SUCCESS, NO_UPDATE, FAIL_DOWNLOAD, FAIL_DBO, FAIL_NOVERSION, FAIL_BADSLUG, UPDATE_AVAILABLE
	}

	private UpdateResult result;
	private String title;
	private long size;

	/**
	 * Runs the whole check (and download) before returning. slug and announce are not used: the
	 * feed address is the only setting.
	 */
	public Updater(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
		result = run(plugin, file, type);
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestVersionString() {
		return title;
	}

	public long getFileSize() {
		return size;
	}

	private UpdateResult run(Plugin plugin, File file, UpdateType type) {
		URL link;
		try {
			URL feed = new URL(System.getProperty("updater.feed"));
			Element item;
			try (InputStream in = feed.openStream()) {
				item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("item").item(0);
			}
			title = text(item, "title");
			link = new URL(feed, text(item, "link"));
			Node enclosure = item.getElementsByTagName("enclosure").item(0);
			if (enclosure != null && !((Element) enclosure).getAttribute("length").isEmpty()) {
				size = Long.parseLong(((Element) enclosure).getAttribute("length").trim());
			}
		} catch (Exception e) {
			return UpdateResult.FAIL_DBO;
		}
		if (type != UpdateType.NO_VERSION_CHECK) {
			int at = title.lastIndexOf(" v");
			if (at < 0 || title.substring(at + 2).trim().isEmpty()) {
				return UpdateResult.FAIL_NOVERSION;
			}
			if (title.substring(at + 2).trim().equals(plugin.getDescription().getVersion())) {
				return UpdateResult.NO_UPDATE;
			}
		}
		if (type == UpdateType.NO_DOWNLOAD) {
			if (size <= 0) {
				try {
					URLConnection c = link.openConnection();
					size = Math.max(0, c.getContentLengthLong());
					c.getInputStream().close();
				} catch (Exception e) {
					size = 0;
				}
			}
			return UpdateResult.UPDATE_AVAILABLE;
		}
		File target = null;
		try {
			File folder = new File(plugin.getDataFolder().getParentFile(), "update");
			folder.mkdirs();
			target = new File(folder, file.getName());
			try (InputStream in = link.openStream()) {
				size = Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return UpdateResult.SUCCESS;
		} catch (Exception e) {
			if (target != null) {
				target.delete();
			}
			return UpdateResult.FAIL_DOWNLOAD;
		}
	}

	/** Text of the first element of that name inside parent, trimmed. */
	private static String text(Element parent, String name) {
		return parent.getElementsByTagName(name).item(0).getTextContent().trim();
	}
}
