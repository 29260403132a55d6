// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    public BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = values;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public BlockState setValue(IntegerProperty property, int value) {
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /**
     * Gives null for a property the state lacks; Minecraft throws IllegalArgumentException.
     */
    public Integer getValue(IntegerProperty property) {
        return values.get(property);
    }
}
