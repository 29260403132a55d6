// Stand-in for Minecraft's Screen: what the client shows, with the buttons added to it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;

public class Screen {
    private final List<Button> children = new ArrayList<>();

    public List<Button> children() {
        return children;
    }
}
