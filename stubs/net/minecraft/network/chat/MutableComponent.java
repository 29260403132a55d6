// Stand-in for Minecraft's MutableComponent: text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting color;

    public MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        color = format;
        return this;
    }

    /**
     * Minecraft's MutableComponent has no getColor; its colour sits in getStyle().
     */
    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        return text;
    }
}
