// Stand-in for Minecraft's Items: the items the mod looks for.
package net.minecraft.world.item;

public class Items {
    public static final Item TORCH = new Item();
    public static final Item SOUL_TORCH = new Item();
}
