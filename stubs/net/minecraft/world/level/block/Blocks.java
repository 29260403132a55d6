// Stand-in for Minecraft's Blocks: air, the invisible light block and one solid block.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
    public static final Block LIGHT = new LightBlock();
    public static final Block STONE = new Block();
}
