/*
 * Adds a small button just above the off-hand slot of the player inventory screen each time that
 * screen finishes initialising. Clicking it advances the player's torch lock mode through
 * TorchOffhandLockHandler.cycleMode. It then rebuilds the button's one-letter label and tooltip
 * from the new mode, so the button shows the current state without reopening the screen.
 */
package com.example.creepernerfplus;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "creepernerfplus", value = Dist.CLIENT)
public class TorchOffhandLockClient {

    @SubscribeEvent
    public static void onInventoryInit(ScreenEvent.Init.Post event) {

        // Other screens get no button, and the pattern binding supplies the inventory screen whose
        // GUI origin is used below.
        if (!(event.getScreen() instanceof InventoryScreen inv)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        int left = inv.getGuiLeft();
        int top = inv.getGuiTop();

        // Slot exato da offhand
        int offhandX = left + 77;
        int offhandY = top + 62;

        int size = 12;
        int x = offhandX;
        // With the 12-pixel button at offhandY - 14, it spans top + 48 to top + 60, leaving a
        // 2-pixel gap above the slot.
        int y = offhandY - 14; // logo acima do slot da offhand

        Button button = Button.builder(
                        getLabel(),
                        b -> {
                            TorchOffhandLockHandler.cycleMode(mc.player);
                            // Label and tooltip are read again after cycling, since both are
                            // computed from the mode at call time.
                            b.setMessage(getLabel());
                            b.setTooltip(Tooltip.create(getTooltip()));
                        })
                .bounds(x, y, size, size)
                .tooltip(Tooltip.create(getTooltip()))
                .build();

        event.addListener(button);
    }

    private static Component getLabel() {
        Minecraft mc = Minecraft.getInstance();
        // Falls back to a plain L when no local player exists to look up a mode.
        if (mc.player == null) return Component.literal("L");

        TorchOffhandLockHandler.LockMode mode = TorchOffhandLockHandler.getMode(mc.player);

        return switch (mode) {
            case GREEN -> Component.literal("E").withStyle(ChatFormatting.GREEN);
            case YELLOW -> Component.literal("O").withStyle(ChatFormatting.YELLOW);
            case RED -> Component.literal("D").withStyle(ChatFormatting.RED);
        };
    }

    private static Component getTooltip() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return Component.empty();

        TorchOffhandLockHandler.LockMode mode = TorchOffhandLockHandler.getMode(mc.player);

        return switch (mode) {
            case GREEN -> Component.literal("Torch placement: Enabled.");
            case YELLOW -> Component.literal("Torch placement: Only if sneaking.");
            case RED -> Component.literal("Torch placement: Disabled.");
        };
    }
}
