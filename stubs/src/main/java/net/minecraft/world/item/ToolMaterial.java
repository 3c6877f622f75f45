// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item;

/** What a tool is made of: the damage it adds to a weapon's own. */
public record ToolMaterial(float attackDamageBonus) {
	public static final ToolMaterial WOOD = new ToolMaterial(0F);
	public static final ToolMaterial IRON = new ToolMaterial(2F);
}
