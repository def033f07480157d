/*
 * A zombie entity that copies the plugin's childZombieSpeed into its inherited bw field when it is
 * built.
 */
package me.apollo.backfromthedead.backfromthedeadzombiecontrol;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import net.minecraft.server.v1_4_R1.EntityZombie;
import net.minecraft.server.v1_4_R1.World;

public class backfromthedeadchildzombie extends EntityZombie {
    private backfromthedeadmain plugin;
    public backfromthedeadchildzombie(World world, backfromthedeadmain instance) {
        super(world);
        this.plugin = instance;
        // Called only after plugin is assigned, because initValues reads it; the speed is read
        // once, so later changes to it leave this entity unchanged.
        this.initValues();
    }
    
    public void initValues() {
        this.bw = (float) plugin.childZombieSpeed; 
    }
}
