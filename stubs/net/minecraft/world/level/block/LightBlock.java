// Stand-in for Minecraft's LightBlock: an invisible block that gives off light of its LEVEL.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = new IntegerProperty("level");
}
