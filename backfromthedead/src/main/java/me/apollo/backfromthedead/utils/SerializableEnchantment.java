/*
 * Holds an enchantment as its numeric id, which Java serialization can store; unbox turns that id
 * back into the enchantment through Enchantment.getById.
 */
package me.apollo.backfromthedead.utils;

import java.io.Serializable;

import org.bukkit.enchantments.Enchantment;

public class SerializableEnchantment implements Serializable {


	private static final long serialVersionUID = 8973856768102665381L;
	private final int id;

    public SerializableEnchantment (Enchantment enchantment) {
        this.id = enchantment.getId();
    }

    public Enchantment unbox () {
        return Enchantment.getById(this.id);
    }

}
