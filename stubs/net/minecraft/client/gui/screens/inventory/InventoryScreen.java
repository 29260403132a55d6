// Stand-in for Minecraft's InventoryScreen: the player's inventory, a 176x166 image centred on the
// screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class InventoryScreen extends Screen {
    private final int leftPos;
    private final int topPos;

    public InventoryScreen(int width, int height) {
        leftPos = (width - 176) / 2;
        topPos = (height - 166) / 2;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }
}
