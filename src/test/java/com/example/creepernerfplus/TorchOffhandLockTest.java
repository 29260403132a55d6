/*
 * Checks the off-hand torch lock and its inventory button. A per-player mode, cycled by
 * TorchOffhandLockHandler.cycleMode or by pressing the button, decides whether right-click events
 * with a torch in the off hand are cancelled. load builds a game bus with the mod loaded for a
 * given side; TorchLightHandlerTest also uses it, and BUS is a client bus loaded once. A button
 * appears only when ScreenEvent.Init.Post is posted for an inventory screen while
 * Minecraft.getInstance().player is set, so tests set that static field and noPlayer clears it
 * after each one.
 */
package com.example.creepernerfplus;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.example.creepernerfplus.example.ExampleGame;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

class TorchOffhandLockTest {
    static final IEventBus BUS = load(Dist.CLIENT);

    /** A game bus with the mod loaded on it as NeoForge does on that side. */
    static IEventBus load(Dist dist) {
        IEventBus bus = BusBuilder.builder().build();
        // assertDoesNotThrow turns loadMod's checked exception into a test failure, so load can be
        // called from a static field initialiser.
        assertDoesNotThrow(() -> ExampleGame.loadMod(bus, dist));
        return bus;
    }

    /**
     * A new player per test, so each test starts in the default mode.
     */
    final Player player = new Player(new ServerLevel());

    @AfterEach
    void noPlayer() {
        // Minecraft.getInstance() is one static instance, so a player left here would give later
        // tests' screens a button.
        Minecraft.getInstance().player = null;
    }

    /** Whether that use is cancelled, alike at a block and at none. */
    boolean cancelled(InteractionHand hand, Item item, boolean sneaking) {
        // The item and the sneaking flag stay on the player after the call.
        player.setItemInHand(hand, new ItemStack(item));
        player.setShiftKeyDown(sneaking);
        boolean atBlock = BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand)).isCanceled();
        // Both event kinds are posted and must agree, so each call checks right-clicking a block
        // and right-clicking with no block.
        assertEquals(atBlock, BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled());
        return atBlock;
    }

    List<Boolean> offhandTorchCancelled() {
        // Not sneaking first, then sneaking.
        return List.of(cancelled(InteractionHand.OFF_HAND, Items.TORCH, false), cancelled(InteractionHand.OFF_HAND, Items.TORCH, true));
    }

    @Test
    void offhandTorchUseFollowsThePlayersModeAndNothingElseIsLocked() {
        // In the default mode, no use is cancelled.
        assertEquals(List.of(false, false), offhandTorchCancelled());
        TorchOffhandLockHandler.cycleMode(player);
        // After one cycle, only the unsneaking use is cancelled.
        assertEquals(List.of(true, false), offhandTorchCancelled());
        TorchOffhandLockHandler.cycleMode(player);
        // After two cycles, both uses are cancelled.
        assertEquals(List.of(true, true), offhandTorchCancelled());
        // Soul torches are locked too, but another item or a torch in the main hand is not.
        assertTrue(cancelled(InteractionHand.OFF_HAND, Items.SOUL_TORCH, false));
        assertEquals(false, cancelled(InteractionHand.OFF_HAND, new Item(), false));
        assertEquals(false, cancelled(InteractionHand.MAIN_HAND, Items.TORCH, false));
        TorchOffhandLockHandler.cycleMode(player);
        // A third cycle returns to the start, so the cycle has three modes.
        assertEquals(List.of(false, false), offhandTorchCancelled());
    }

    List<Button> open(IEventBus bus, Screen screen) {
        bus.post(new ScreenEvent.Init.Post(screen));
        // Returns the screen's own list, so it holds whatever handlers added to it.
        return screen.children();
    }

    @Test
    void inventoryButtonShowsAndCyclesTheModeAndLocksThatPlayer() {
        Minecraft.getInstance().player = player;
        Button button = open(BUS, new InventoryScreen(427, 240)).get(0);
        // (427 - 176) / 2 = 125 and (240 - 166) / 2 = 37 are the inventory's left and top edges.
        // The button sits 77 right and 48 down from them and is 12 by 12.
        assertEquals(List.of(125 + 77, 37 + 48, 12, 12), List.of(button.getX(), button.getY(), button.getWidth(), button.getHeight()));
        // Each entry is the label, its colour and the tooltip without its prefix. There is a press
        // after each of the four checks, so E, O, D and E are seen and the last press leaves O.
        for (String shown : List.of("E GREEN Enabled.", "O YELLOW Only if sneaking.", "D RED Disabled.", "E GREEN Enabled.")) {
            MutableComponent label = (MutableComponent) button.getMessage();
            assertEquals(shown, label.getString() + " " + label.getColor() + " "
                    + button.getTooltip().message().getString().replace("Torch placement: ", ""));
            // ChatFormatting.valueOf throws IllegalArgumentException unless getMode(player).name()
            // is a colour's name, so this ties each mode to the label's colour.
            assertEquals(label.getColor(), ChatFormatting.valueOf(TorchOffhandLockHandler.getMode(player).name()));
            button.onPress();
        }
        // One more press reaches Disabled. Both uses are then cancelled for the player the button
        // acted on, the one set on Minecraft.
        button.onPress();
        assertEquals(List.of(true, true), offhandTorchCancelled());
    }

    @Test
    void otherScreensNoPlayerAndADedicatedServerGetNoButton() {
        Minecraft.getInstance().player = player;
        // No button for a plain Screen, for an inventory on a dedicated-server bus, or for one
        // opened with no client player.
        assertEquals(List.of(), open(BUS, new Screen()));
        assertEquals(List.of(), open(load(Dist.DEDICATED_SERVER), new InventoryScreen(427, 240)));
        Minecraft.getInstance().player = null;
        assertEquals(List.of(), open(BUS, new InventoryScreen(427, 240)));
    }

    @Test
    void aDedicatedServerStillGetsTheLight() {
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        load(Dist.DEDICATED_SERVER).post(new PlayerTickEvent.Post(player));
        // The level starts empty, so its one block is the light from the off-hand torch: the light
        // handler runs on a dedicated server too.
        assertEquals(1, ((ServerLevel) player.level()).blocks.size());
    }
}
