package com.obralia.content;

import net.minecraft.world.item.Item;

/**
 * The Frying Pan: a melee weapon; its damage and speed come from the sword properties in {@link ModItems}.
 */
public class FryingPanItem extends Item {

    public FryingPanItem(Properties properties) {
        super(properties);
    }
}
