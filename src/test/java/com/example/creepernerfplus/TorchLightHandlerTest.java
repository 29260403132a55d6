/*
 * Checks the mod's torch lights by posting player tick events to a client-side bus and reading
 * which light blocks end up in the level. The bus is loaded once for the class through
 * TorchOffhandLockTest.load, while every test gets its own level and player. torches puts a torch,
 * a soul torch or nothing in each hand, ticks posts that many tick events, and lights collects the
 * light-block positions. Expected spots come from the player's default place (0.5, 64, 0.5) facing
 * +Z, so a move of 3 along z shifts each expected light by (0, 0, 3).
 */
package com.example.creepernerfplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

class TorchLightHandlerTest {
    static final IEventBus BUS = TorchOffhandLockTest.load(Dist.CLIENT);

    // Facing +Z from (0.5, 64, 0.5): the first spot is 1.5 ahead at eye height less 0.5, one to the side.
    static final BlockPos RIGHT = new BlockPos(-1, 65, 2);
    /**
     * With the eyes at 65.62, the spot is at y 65.12 and z 2.0. A side step of one from x 0.5
     * gives -0.5 (block -1) on the right and 1.5 (block 1) on the left.
     */
    static final BlockPos LEFT = new BlockPos(1, 65, 2);

    /**
     * These are instance fields, and JUnit makes a new instance per test, so every test starts
     * with an empty level and a new player.
     */
    final ServerLevel level = new ServerLevel();
    final Player player = new Player(level);

    void torches(boolean main, boolean off) {
        player.setItemInHand(InteractionHand.MAIN_HAND, main ? new ItemStack(Items.TORCH) : ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, off ? new ItemStack(Items.SOUL_TORCH) : ItemStack.EMPTY);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) BUS.post(new PlayerTickEvent.Post(player));
    }

    Set<BlockPos> lights() {
        // Counts only LIGHT blocks, so stone that a test places is left out.
        return level.blocks.keySet().stream().filter(p -> level.getBlockState(p).is(Blocks.LIGHT)).collect(Collectors.toSet());
    }

    @Test
    void torchInEachHandLightsBothSidesAndEachSideKeepsOneBackup() {
        torches(true, true);
        ticks(1);
        assertEquals(Set.of(RIGHT, LEFT), lights());
        assertEquals(15, level.getBlockState(RIGHT).getValue(LightBlock.LEVEL));
        assertEquals(15, level.getBlockState(LEFT).getValue(LightBlock.LEVEL));

        player.setPos(0.5, 64, 3.5);
        ticks(1);
        // After the move, the first pair stays as each side's backup next to the new pair.
        assertEquals(Set.of(RIGHT, LEFT, RIGHT.offset(0, 0, 3), LEFT.offset(0, 0, 3)), lights());
        player.setPos(0.5, 64, 6.5);
        ticks(1);
        // A third position drops the oldest pair, leaving two lights per side.
        assertEquals(Set.of(RIGHT.offset(0, 0, 3), LEFT.offset(0, 0, 3), RIGHT.offset(0, 0, 6), LEFT.offset(0, 0, 6)), lights());
    }

    @Test
    void underWaterLightsGoOutAndComeBackWithASoundWhenEachCooldownEnds() {
        torches(true, true);
        ticks(1);
        player.setUnderWater(true);
        ticks(3);
        assertEquals(Set.of(), lights());

        player.setUnderWater(false);
        // The right side stays dark and silent for 79 surfaced ticks and relights on the 80th. It
        // plays one flint-and-steel sound at the player's block.
        ticks(79);
        assertEquals(Set.of(), lights());
        assertTrue(level.sounds.isEmpty());
        ticks(1);
        assertEquals(Set.of(RIGHT), lights());
        assertEquals(1, level.sounds.size());
        assertEquals(player.blockPosition(), level.sounds.get(0).pos());
        assertEquals(SoundEvents.FLINTANDSTEEL_USE, level.sounds.get(0).sound());
        // The left side follows 20 ticks after the right, with a second sound.
        ticks(19);
        assertEquals(Set.of(RIGHT), lights());
        ticks(1);
        assertEquals(Set.of(RIGHT, LEFT), lights());
        assertEquals(2, level.sounds.size());
    }

    @Test
    void cooldownCountsDownOnlyWhileTheHandHoldsItsTorch() {
        torches(true, false);
        player.setUnderWater(true);
        ticks(1);
        player.setUnderWater(false);
        // One underwater tick starts the cooldown. Then come 40 counted ticks and 50 empty-handed
        // ticks that count for nothing; 39 more make 79, so the light comes on only on the next
        // tick.
        ticks(40);
        torches(false, false);
        ticks(50);
        torches(true, false);
        ticks(39);
        assertEquals(Set.of(), lights());
        ticks(1);
        assertEquals(Set.of(RIGHT), lights());
    }

    @Test
    void aHandWithoutATorchLosesItsSideAndOnlyLightBlocksAreRemoved() {
        torches(true, true);
        ticks(1);
        player.setPos(0.5, 64, 3.5);
        ticks(1);
        // Puts stone over the old left light: losing the off-hand torch must remove the left
        // lights but leave this stone.
        level.setBlock(LEFT, Blocks.STONE.defaultBlockState(), 3);
        // With the off hand emptied, the left lights at both positions go and the right pair
        // stays.
        torches(true, false);
        ticks(1);
        assertEquals(Set.of(RIGHT, RIGHT.offset(0, 0, 3)), lights());
        assertTrue(level.getBlockState(LEFT).is(Blocks.STONE));
        torches(false, false);
        ticks(1);
        assertEquals(Set.of(), lights());
    }

    @Test
    void solidSpotsTakeTheFallbacksAndAWalledInPlayerGetsNone() {
        level.setBlock(RIGHT, Blocks.STONE.defaultBlockState(), 3);
        torches(true, false);
        ticks(1);
        // With RIGHT solid, the light falls back to (0, 65, 0), the block above the player's feet
        // at (0, 64, 0).
        assertEquals(Set.of(new BlockPos(0, 65, 0)), lights());
        // The stone box spans x -1..1, y 64..66 and z -1..2. It overwrites the fallback light
        // itself and fills every spot the player could use.
        for (int x = -1; x <= 1; x++)
            for (int y = 64; y <= 66; y++)
                for (int z = -1; z <= 2; z++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        ticks(1);
        assertEquals(Set.of(), lights());
        // Opening one corner of the box lets the light go there.
        level.setBlock(new BlockPos(1, 66, -1), Blocks.AIR.defaultBlockState(), 3);
        ticks(1);
        assertEquals(Set.of(new BlockPos(1, 66, -1)), lights());
    }

    @Test
    void lightsAreRemovedInTheirOwnLevelAfterADimensionChangeAndAtLogout() {
        torches(true, false);
        ticks(1);
        ServerLevel nether = new ServerLevel();
        // The player moves to another level. The old light must be taken out of the old level, and
        // the new one placed in the new level.
        player.setLevel(nether);
        ticks(1);
        // lights() still reads the first level.
        assertEquals(Set.of(), lights());
        assertEquals(Set.of(RIGHT), nether.blocks.keySet());
        // Logging out clears the light from the level the player was last in.
        BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertEquals(Set.of(), nether.blocks.keySet());
    }

    @Test
    void nothingIsDoneOnAClientLevel() {
        // true makes this a client-side level, where no block may be placed.
        Level client = new Level(true);
        Player onClient = new Player(client);
        onClient.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        BUS.post(new PlayerTickEvent.Post(onClient));
        assertTrue(client.blocks.isEmpty());
    }
}
