// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of a level. */
public class DamageSources {
	public DamageSource generic() { return new DamageSource("generic", null, null); }
	public DamageSource genericKill() { return new DamageSource("generic_kill", null, null); }
	public DamageSource magic() { return new DamageSource("magic", null, null); }
	public DamageSource onFire() { return new DamageSource("on_fire", null, null); }
	public DamageSource flyIntoWall() { return new DamageSource("fly_into_wall", null, null); }
	public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob_attack", mob, mob); }
	public DamageSource playerAttack(Player player) { return new DamageSource("player_attack", player, player); }
	public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource("explosion", causing, direct); }
}
