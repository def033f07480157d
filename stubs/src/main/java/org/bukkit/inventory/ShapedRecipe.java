// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: a crafting grid shape with ingredients.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private String[] rows = new String[0];
	private final Map<Character, Material> ingredients = new LinkedHashMap<Character, Material>();

	public ShapedRecipe(ItemStack result) {
		this.result = result.clone();
	}

	public ShapedRecipe shape(String... shape) {
		if (shape == null || shape.length < 1 || shape.length > 3) {
			throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows");
		}
		for (String row : shape) {
			if (row == null || row.length() < 1 || row.length() > 3) {
				throw new IllegalArgumentException("Crafting rows should be 1, 2, or 3 characters");
			}
		}
		rows = shape.clone();
		Map<Character, Material> kept = new LinkedHashMap<Character, Material>();
		for (String row : rows) {
			for (char c : row.toCharArray()) {
				if (ingredients.containsKey(c)) {
					kept.put(c, ingredients.get(c));
				}
			}
		}
		ingredients.clear();
		ingredients.putAll(kept);
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		boolean found = false;
		for (String row : rows) {
			found |= row.indexOf(key) >= 0;
		}
		if (!found) {
			throw new IllegalArgumentException("Symbol does not appear in the shape:" + key);
		}
		ingredients.put(key, ingredient);
		return this;
	}

	public String[] getShape() {
		return rows.clone();
	}

	/**
	 * Each shape character gets one key, in order of first appearance, with a new one-item stack
	 * or null when unset; Bukkit's own ingredient map promises no order.
	 */
	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> map = new LinkedHashMap<Character, ItemStack>();
		for (String row : rows) {
			for (char c : row.toCharArray()) {
				Material m = ingredients.get(c);
				map.put(c, m == null ? null : new ItemStack(m, 1));
			}
		}
		return map;
	}

	@Override
	public ItemStack getResult() {
		return result.clone();
	}
}
