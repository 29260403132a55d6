// Stand-in for Minecraft's Button: a labelled box on a screen that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    private final OnPress onPress;
    private Component message;
    private Tooltip tooltip;
    private int x;
    private int y;
    private int width;
    private int height;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(new Button(message, onPress));
    }

    public void onPress() {
        onPress.onPress(this);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Button button;

        private Builder(Button button) {
            this.button = button;
        }

        public Builder bounds(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            button.tooltip = tooltip;
            return this;
        }

        /**
         * Returns the same button on every call and keeps 0x0 bounds unless bounds() is called;
         * Minecraft's builder makes a new 150x20 button on each build.
         */
        public Button build() {
            return button;
        }
    }
}
