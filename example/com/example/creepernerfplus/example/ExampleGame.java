/*
 * Runs a scripted single-player session against the mod. loadMod scans the classpath directory
 * that holds the mods.toml, constructs the @Mod class whose id matches, and registers the matching
 * @EventBusSubscriber classes on a fresh bus. main then walks one torch-holding player through 103
 * tick events, printing position, sounds and light blocks. It then opens an inventory screen and
 * presses the added button, printing the label, colour and tooltip, and whether off-hand torch use
 * is cancelled. The tests show the button is added only while Minecraft.getInstance().player is
 * set, so that field is filled before the screen event is posted.
 */
package com.example.creepernerfplus.example;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Plays the game's part: loads the mod as NeoForge does on a single-player client, then plays. */
public class ExampleGame {

    public static void main(String[] args) throws Exception {
        IEventBus bus = BusBuilder.builder().build();
        // Loads for the client side, so client-only subscribers such as the inventory button are
        // registered too.
        loadMod(bus, Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        Player player = new Player(level);
        Minecraft.getInstance().player = player;

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SOUL_TORCH));
        // By the tests' timings, the right-hand light returns on the 80th tick after surfacing and
        // the left-hand one 20 ticks later. Surfacing at tick 4 puts those at ticks 83 and 103, so
        // the loop ends on the last relight.
        for (int tick = 1; tick <= 103; tick++) {
            // Tick 1 stands at z 0.5 and every later tick 3 blocks on, so tick 2 adds a second
            // pair of lights and the spot stays fixed afterwards.
            player.setPos(0.5, 64, tick == 1 ? 0.5 : 3.5);
            player.setUnderWater(tick == 3);
            bus.post(new PlayerTickEvent.Post(player));
            // After the three opening ticks, only ticks that played a sound are printed, which
            // here are the relight ticks.
            if (tick <= 3 || !level.sounds.isEmpty()) {
                // (tick - 3) counts surfaced ticks, so tick 83 prints as "80 after surfacing".
                String when = tick == 3 ? " under water" : tick > 3 ? " (" + (tick - 3) + " after surfacing)" : "";
                // Light positions are sorted by their text because HashMap key order is
                // unspecified, which keeps the output the same from run to run.
                System.out.println("Tick " + tick + when + ", at " + player.blockPosition() + ", sounds " + level.sounds
                        + ", lights " + level.blocks.keySet().stream()
                        .filter(p -> level.getBlockState(p).is(Blocks.LIGHT)).map(Object::toString).sorted().toList());
                // Clearing keeps each printed list to that tick's sounds and makes the isEmpty
                // check look only at the newest tick.
                level.sounds.clear();
            }
        }

        // (427 - 176) / 2 = 125 and (240 - 166) / 2 = 37 give the inventory's corner; the tests
        // put the 12x12 button 77 right and 48 down of it, at (202, 85).
        InventoryScreen screen = new InventoryScreen(427, 240);
        bus.post(new ScreenEvent.Init.Post(screen));
        // get(0) throws IndexOutOfBoundsException when no button was added, as happens without the
        // player set above or on a dedicated-server bus.
        Button button = screen.children().get(0);
        System.out.printf("Inventory at (%d, %d): %dx%d button at (%d, %d)%n", screen.getGuiLeft(), screen.getGuiTop(),
                button.getWidth(), button.getHeight(), button.getX(), button.getY());
        // Press 0 prints the starting mode. Presses 1 to 3 step through only-if-sneaking and
        // disabled and back to enabled, which per the tests cancel only the unsneaking use, then
        // both, then nothing.
        for (int press = 0; press <= 3; press++) {
            if (press > 0) button.onPress();
            MutableComponent label = (MutableComponent) button.getMessage();
            System.out.printf("  %s in %s, \"%s\"; off-hand torch use cancelled: %s, while sneaking: %s%n",
                    label.getString(), label.getColor(), button.getTooltip().message().getString(),
                    offhandUseCancelled(bus, player, false), offhandUseCancelled(bus, player, true));
        }
    }

    /** As NeoForge does: starts the mods.toml id's @Mod class and registers its subscribers for this side. */
    public static void loadMod(IEventBus bus, Dist dist) throws Exception {
        // A missing resource leaves toml null, and the next line then throws NullPointerException.
        URL toml = ExampleGame.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        // Only the first modId = "..." match counts. With none, modId is null, no @Mod class can
        // match, and the method ends in IllegalStateException.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"(.+)\"").matcher(new String(toml.openStream().readAllBytes()));
        String modId = id.find() ? id.group(1) : null;
        // From .../META-INF/neoforge.mods.toml, "../.." normalises to the classpath root that
        // holds META-INF. Because Path.of is given the resource's URI, the resource must sit in a
        // directory on the file system.
        Path root = Path.of(toml.toURI()).resolve("../..").normalize();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            // Sorting fixes the scan order, so the printed lines and the construction order repeat
            // across runs.
            files = walk.filter(f -> f.toString().endsWith(".class")).sorted().toList();
        }
        boolean started = false;
        for (Path file : files) {
            // Turns root-relative com/example/X.class into com.example.X; a nested class keeps its
            // $ name, which Class.forName accepts.
            String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
            // With initialize set to false, reading the annotations runs no static initialiser.
            Class<?> c = Class.forName(name, false, ExampleGame.class.getClassLoader());
            Mod mod = c.getAnnotation(Mod.class);
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Because of the else-if, a class with both annotations is only constructed, never
            // registered. Every @Mod class with this id is constructed, not just the first.
            if (mod != null && mod.value().equals(modId)) {
                c.getDeclaredConstructor().newInstance();
                started = true;
                System.out.println("Loaded mod " + modId + ": " + name);
            } else if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(dist)) {
                // Registering a Class object registers its static @SubscribeEvent methods.
                bus.register(c);
                System.out.println("Registered on the game bus: " + name);
            }
        }
        if (!started) throw new IllegalStateException("No @Mod class for mod id " + modId);
    }

    /**
     * The sneaking flag stays set on the player after the call. In main the off hand holds the
     * soul torch, which the tests show is locked like a plain torch.
     */
    private static boolean offhandUseCancelled(IEventBus bus, Player player, boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        return bus.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.OFF_HAND)).isCanceled();
    }
}
