// Stand-in for the Minecraft server's item meta (not the real thing): display name, lore, and skull owner for skulls.
package org.bukkit.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StubItemMeta implements ItemMeta {
	private String displayName;
	private List<String> lore;

	public static ItemMeta forType(Material type) {
		return type == Material.SKULL_ITEM ? new Skull() : new StubItemMeta();
	}

	public boolean isEmpty() {
		return displayName == null && lore == null;
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public StubItemMeta clone() {
		try {
			StubItemMeta copy = (StubItemMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<String>(lore);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && Objects.equals(displayName, ((StubItemMeta) o).displayName)
				&& Objects.equals(lore, ((StubItemMeta) o).lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore);
	}

	@Override
	public String toString() {
		return "meta{name=" + displayName + ", lore=" + lore + "}";
	}

	/** Meta of SKULL_ITEM stacks. */
	public static class Skull extends StubItemMeta implements SkullMeta {
		private String owner;

		@Override
		public boolean isEmpty() {
			return super.isEmpty() && owner == null;
		}

		@Override
		public String getOwner() {
			return owner;
		}

		@Override
		public boolean setOwner(String owner) {
			// Always accepts the name, whereas the server's skull meta returns false and keeps the
			// old owner when the name is longer than 16 characters.
			this.owner = owner;
			return true;
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o) && Objects.equals(owner, ((Skull) o).owner);
		}

		@Override
		public int hashCode() {
			return Objects.hash(super.hashCode(), owner);
		}

		@Override
		public String toString() {
			return "meta{name=" + getDisplayName() + ", lore=" + getLore() + ", owner=" + owner + "}";
		}
	}
}
