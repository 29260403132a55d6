// Stand-in for Minecraft's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent FLINTANDSTEEL_USE = new SoundEvent("item.flintandsteel.use");
}
