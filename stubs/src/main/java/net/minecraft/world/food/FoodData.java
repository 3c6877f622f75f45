// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.food;

/** A player's hunger: at 6 or less the player can't sprint. */
public class FoodData {
	private int foodLevel = 20;
	private float saturation = 5;

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}
}
