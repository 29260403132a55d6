package com.example.creepernerfplus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-side held-torch light: keeps invisible level-15 light blocks near players holding a torch
 * or soul torch. The main hand drives the right side and the off hand the left. Each side keeps a
 * current block plus one backup, so a player has at most four blocks at once.
 */
@EventBusSubscriber(modid = "creepernerfplus")
public class TorchLightHandler {

    // positions: índice 0 = direita, 1 = esquerda, 2 = backup da direita, 3 = backup da esquerda
    private static final Map<UUID, BlockPos[]> LIGHT_POSITIONS = new HashMap<>();
    // Level of each player's positions, where they are cleared after a portal or logout
    private static final Map<UUID, ServerLevel> LIGHT_LEVELS = new HashMap<>();
    /**
     * Remaining cooldown ticks per hand. A missing key means zero, and entries are removed rather
     * than stored as zero.
     */
    private static final Map<UUID, Integer> MAIN_COOLDOWN_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> OFF_COOLDOWN_TICKS  = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Blocks are placed only on the server, and this return is what makes the ServerLevel cast
        // below valid.
        if (player.level().isClientSide()) return;

        ServerLevel level = (ServerLevel) player.level();
        UUID id = player.getUUID();
        ServerLevel lightLevel = LIGHT_LEVELS.put(id, level);
        if (lightLevel != null && lightLevel != level) removeAllLights(lightLevel, id);

        // A fresh array is stored at the end of the tick only if some slot is in use.
        BlockPos[] lights = LIGHT_POSITIONS.get(id);
        if (lights == null) {
            lights = new BlockPos[4];
        }

        ItemStack mainStack = player.getMainHandItem();
        ItemStack offStack  = player.getOffhandItem();
        boolean mainTorch = isTorchItem(mainStack);
        boolean offTorch  = isTorchItem(offStack);
        boolean anyTorch  = mainTorch || offTorch;

        boolean inWater = player.isUnderWater();

        int mainCd = MAIN_COOLDOWN_TICKS.getOrDefault(id, 0);
        int offCd  = OFF_COOLDOWN_TICKS.getOrDefault(id, 0);

        // While submerged, every light is removed and each hand holding a torch is reset to its
        // full cooldown on every tick, so the countdown only starts after surfacing. At 20 ticks
        // per second, 80 is 4 s and 100 is 5 s. A hand without a torch loses its cooldown.
        if (inWater) {
            // Apaga tudo
            removeAllLights(level, id);

            // Cooldown de 4s na hand principal onde houver torch
            if (mainTorch) {
                MAIN_COOLDOWN_TICKS.put(id, 80);
            } else {
                MAIN_COOLDOWN_TICKS.remove(id);
            }

            // 5s na off-hand onde houver torch
            if (offTorch) {
                OFF_COOLDOWN_TICKS.put(id, 100);
            } else {
                OFF_COOLDOWN_TICKS.remove(id);
            }
            return;
        }

        int oldMainCd = mainCd;
        int oldOffCd  = offCd;

        // Se está em cooldown E a torch ainda está ali, decrementa
        if (mainCd > 0 && mainTorch) {
            mainCd--;
            if (mainCd > 0) MAIN_COOLDOWN_TICKS.put(id, mainCd);
            else MAIN_COOLDOWN_TICKS.remove(id);
        }
        if (offCd > 0 && offTorch) {
            offCd--;
            if (offCd > 0) OFF_COOLDOWN_TICKS.put(id, offCd);
            else OFF_COOLDOWN_TICKS.remove(id);
        }

        // Se em cooldown por A (main) → apaga direita
        if (mainCd > 0) {
            removeSideLights(level, lights, 0, 2);
        }

        // Se em cooldown por B (off) → apaga esquerda
        if (offCd > 0) {
            removeSideLights(level, lights, 1, 3);
        }

        // Som quando o cooldown ACABA
        if (oldMainCd > 0 && mainCd == 0 && mainTorch) {
            level.playSound(null, player.blockPosition(),
                    SoundEvents.FLINTANDSTEEL_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        if (oldOffCd > 0 && offCd == 0 && offTorch) {
            level.playSound(null, player.blockPosition(),
                    SoundEvents.FLINTANDSTEEL_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        // Se não tem nenhuma tocha, remove tudo
        if (!anyTorch) {
            // This also drops the stored entry, and returning skips the store at the end so the
            // entry stays gone.
            removeAllLights(level, id);
            return;
        }

        // Lado direito = A (main)
        if (!mainTorch) {
            removeSideLights(level, lights, 0, 2);
        }

        // Lado esquerdo = B (off)
        if (!offTorch) {
            removeSideLights(level, lights, 1, 3);
        }

        // LUZ direita (cria se não está em cooldown)
        BlockPos newRight = null;
        // mainCd is already decremented here, so the light comes back on the same tick the sound
        // plays.
        if (mainCd == 0 && mainTorch) {
            newRight = findLightPosForSide(level, player, +1);
        }

        // LUZ esquerda (cria se não está em cooldown)
        BlockPos newLeft = null;
        if (offCd == 0 && offTorch) {
            newLeft = findLightPosForSide(level, player, -1);
        }

        // Atualiza direita
        updateSide(level, lights, 0, 2, newRight);
        // Atualiza esquerda
        updateSide(level, lights, 1, 3, newLeft);

        // Coloca os blocos de luz, atualiza o cache (e remove se não sobrou nenhuma)
        boolean anyLights = false;
        // Air gets a light block. A spot now taken by some other block is dropped from tracking
        // and left untouched. Flag 3 triggers block updates and sends the change to clients.
        for (int i = 0; i < lights.length; i++) {
            BlockPos p = lights[i];
            if (p != null) {
                anyLights = true;
                BlockState st = level.getBlockState(p);
                if (st.isAir()) {
                    BlockState light = Blocks.LIGHT.defaultBlockState()
                            .setValue(LightBlock.LEVEL, 15);
                    level.setBlock(p, light, 3);
                } else if (!st.is(Blocks.LIGHT)) {
                    lights[i] = null;
                }
            }
        }

        if (anyLights) {
            LIGHT_POSITIONS.put(id, lights);
        } else {
            LIGHT_POSITIONS.remove(id);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        ServerLevel level = LIGHT_LEVELS.remove(id);
        if (level != null) removeAllLights(level, id);
    }

    /**
     * Troca de posição de um lado:
     *
     * currentIndex = índice "principal" do lado (0 = direita, 1 = esquerda)
     * prevIndex    = índice de "backup" do mesmo lado (2 = direita backup, 3 = esquerda backup)
     *
     * - Se newPos == null → não faz nada.
     * - Se newPos == current → mantém (não move, não troca).
     * - Se newPos != current:
     *      - Se já havia um current, o backup antigo (se existir) é apagado
     *        e o antigo current vira backup.
     *      - Atualiza current com a NOVA posição.
     */
    private static void updateSide(ServerLevel level, BlockPos[] lights, int currentIndex, int prevIndex, BlockPos newPos) {
        if (newPos == null) return; // jogador está em cooldown ou sem torch daquele lado

        BlockPos current = lights[currentIndex];
        BlockPos previous = lights[prevIndex];

        // Já está colocada exatamente ali → não faz nada
        if (current != null && current.equals(newPos)) {
            return;
        }

        // Se existe um current anterior e não é o destino → vira backup
        if (current != null && !current.equals(newPos)) {
            // Deleting the old backup before overwriting it keeps each side at two blocks. The old
            // current stays lit as backup until the side moves again.
            if (previous != null) {
                // O backup antigo é apagado
                removeLightBlock(level, previous);
            }
            lights[prevIndex] = current; // current antigo vira previous (backup)
        }

        // Coloca current = nova posição
        lights[currentIndex] = newPos;
    }

    /**
     * Calcula uma posição de LUZ à frente e à direita (+1) ou esquerda (-1)
     * do jogador, perto da altura dos olhos, com fallback em volta.
     */
    private static BlockPos findLightPosForSide(ServerLevel level, Player player, int sideSign) {
        Vec3 look = player.getLookAngle();
        // Only the horizontal part of the look vector is used. Looking straight up or down leaves
        // almost no length, so +Z is used instead of normalizing a near-zero vector.
        Vec3 forward = new Vec3(look.x, 0, look.z);
        if (forward.lengthSqr() < 0.0001) {
            forward = new Vec3(0, 0, 1);
        }
        forward = forward.normalize();

        Vec3 up = new Vec3(0, 1, 0);
        // forward × up gives the player's right: facing +Z it yields (-1, 0, 0).
        Vec3 right = forward.cross(up).normalize();

        Vec3 base = new Vec3(player.getX(), player.getEyeY() - 0.5D, player.getZ());

        double forwardDist = 1.5D;
        double lateralDist = 1.0D * sideSign; // +1 = direita, -1 = esquerda

        BlockPos centerFeet = player.blockPosition();
        BlockPos centerHead = centerFeet.above();

        // Candidatos de posição para colocar a LUZ
        BlockPos c1 = BlockPos.containing(base.add(forward.scale(forwardDist)).add(right.scale(lateralDist)));
        BlockPos c2 = centerHead;
        BlockPos c3 = centerFeet;
        BlockPos c4 = BlockPos.containing(base.add(forward.scale(1.0D)));
        BlockPos c5 = BlockPos.containing(base.add(right.scale(lateralDist)));

        BlockPos[] candidates = new BlockPos[]{c1, c2, c3, c4, c5};
        // Existing light blocks count as well as air, so an already lit spot is picked again and
        // updateSide sees no move. The first candidate is 1.5 blocks ahead and 1 to the side; the
        // rest are fallbacks.
        for (BlockPos cand : candidates) {
            BlockState s = level.getBlockState(cand);
            if (s.isAir() || s.is(Blocks.LIGHT)) {
                return cand.immutable();
            }
        }

        // May return null, which updateSide treats as no change for that side.
        return searchAround(level, centerFeet);
    }

    /**
     * Última chance: procura em volta numa caixinha 3x3x3 por ar ou bloco de luz.
     */
    private static BlockPos searchAround(ServerLevel level, BlockPos center) {
        int radius = 1;
        // Scans from feet level up two layers, lowest layer first, and returns the first air or
        // light block. Returns null when the whole 3x3x3 box is solid.
        for (int dy = 0; dy <= 2; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir() || state.is(Blocks.LIGHT)) {
                        return pos.immutable();
                    }
                }
            }
        }
        return null;
    }

    private static void removeAllLights(ServerLevel level, UUID id) {
        BlockPos[] lights = LIGHT_POSITIONS.remove(id);
        if (lights == null) return;

        for (BlockPos p : lights) {
            if (p != null) {
                removeLightBlock(level, p);
            }
        }
    }

    /**
     * Remove os dois blocos de um lado (ex.: direita: índices 0 e 2).
     */
    private static void removeSideLights(ServerLevel level, BlockPos[] lights, int currentIndex, int prevIndex) {
        BlockPos current = lights[currentIndex];
        BlockPos previous = lights[prevIndex];

        if (current != null) {
            removeLightBlock(level, current);
            lights[currentIndex] = null;
        }
        if (previous != null) {
            removeLightBlock(level, previous);
            lights[prevIndex] = null;
        }
    }

    /**
     * Only light blocks are turned back to air, so a tracked spot later filled by another block is
     * never destroyed.
     */
    private static void removeLightBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.is(Blocks.LIGHT)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    private static boolean isTorchItem(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return stack.is(Items.TORCH) || stack.is(Items.SOUL_TORCH);
    }
}
