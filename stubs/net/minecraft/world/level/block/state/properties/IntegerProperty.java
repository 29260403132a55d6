// Stand-in for Minecraft's IntegerProperty: a named whole-number property of a block state.
package net.minecraft.world.level.block.state.properties;

public record IntegerProperty(String name) {}
