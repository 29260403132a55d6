/*
 * Holds a per-player torch lock mode in memory, keyed by UUID, and uses it to cancel right-clicks
 * made with a torch or soul torch in the off hand. GREEN lets them through, YELLOW cancels them
 * unless the player is sneaking, and RED cancels every such click. The same rule is applied both
 * to clicks on a block and to clicks on nothing. The client button changes the mode through
 * cycleMode.
 */
package com.example.creepernerfplus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "creepernerfplus")
public class TorchOffhandLockHandler {

    public enum LockMode {
        GREEN,  // Normal
        YELLOW, // Só shift
        RED     // Nunca
    }

    // Modo POR JOGADOR, guardado em runtime
    private static final Map<UUID, LockMode> MODES = new HashMap<>();

    public static LockMode getMode(Player player) {
        // A player with no entry counts as GREEN, so nothing is blocked until the mode is cycled.
        return MODES.getOrDefault(player.getUUID(), LockMode.GREEN);
    }

    public static void cycleMode(Player player) {
        LockMode current = getMode(player);

        // Cycles in a fixed loop: GREEN to YELLOW to RED and back to GREEN.
        LockMode next = switch (current) {
            case GREEN -> LockMode.YELLOW;
            case YELLOW -> LockMode.RED;
            case RED -> LockMode.GREEN;
        };

        MODES.put(player.getUUID(), next);
    }

    public static boolean isTorch(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return stack.is(Items.TORCH) || stack.is(Items.SOUL_TORCH);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {

        // Só bloqueia quando estamos falando da offhand
        if (event.getHand() != InteractionHand.OFF_HAND) return;

        // Reached only for off-hand clicks, so a torch in the main hand is never blocked;
        // non-torch items pass untouched.
        ItemStack stack = event.getItemStack();
        if (!isTorch(stack)) return;

        Player player = event.getEntity();
        LockMode mode = getMode(player);

        if (mode == LockMode.GREEN) return; // normal

        if (mode == LockMode.YELLOW) {
            // Sneaking is read from the shift-key state at the moment of the click.
            if (!player.isShiftKeyDown()) {
                event.setCanceled(true);
            }
            return;
        }

        if (mode == LockMode.RED) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {

        // Uses the same hand, item and mode checks as the block handler, applied when the click
        // hits no block.
        if (event.getHand() != InteractionHand.OFF_HAND) return;

        ItemStack stack = event.getItemStack();
        if (!isTorch(stack)) return;

        Player player = event.getEntity();
        LockMode mode = getMode(player);

        if (mode == LockMode.GREEN) return;

        if (mode == LockMode.YELLOW) {
            if (!player.isShiftKeyDown()) {
                event.setCanceled(true);
            }
            return;
        }

        if (mode == LockMode.RED) {
            event.setCanceled(true);
        }
    }
}
