package com.obralia.content;

import net.minecraft.world.item.Item;

/**
 * A valuable as an item. Its size, value and effect ride in the {@link ModComponents#HEAVY}
 * component that {@link ModItems} gives it.
 */
public class HeavyPropItem extends Item {

    public HeavyPropItem(Properties properties) {
        super(properties);
    }
}
