// Stand-in for Minecraft's Player: at (0.5, 64, 0.5) facing +Z; whoever plays the game sets the rest.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    /**
     * This never changes here, while Minecraft's look angle follows the player's rotation.
     */
    private final Vec3 lookAngle = new Vec3(0, 0, 1);
    private boolean underWater;
    private boolean shiftKeyDown;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double getX() {
        return position.x;
    }

    public double getZ() {
        return position.z;
    }

    /** Eyes stand 1.62 above the feet. */
    public double getEyeY() {
        // Stays 1.62 even while sneaking; Minecraft lowers the eyes when crouching.
        return position.y + 1.62;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public Vec3 getLookAngle() {
        return lookAngle;
    }

    public boolean isUnderWater() {
        return underWater;
    }

    public void setUnderWater(boolean underWater) {
        // Minecraft has no such setter; it works out being under water from the fluid at the eyes.
        this.underWater = underWater;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
