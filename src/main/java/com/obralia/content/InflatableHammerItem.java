package com.obralia.content;

import net.minecraft.world.item.Item;

/**
 * The Inflatable Hammer: a melee weapon; its damage and speed come from the sword properties in {@link ModItems}.
 */
public class InflatableHammerItem extends Item {

    public InflatableHammerItem(Properties properties) {
        super(properties);
    }
}
