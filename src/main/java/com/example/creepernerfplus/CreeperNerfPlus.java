package com.example.creepernerfplus;

import net.neoforged.fml.common.Mod;

/**
 * The mod's start class. NeoForge registers each @EventBusSubscriber class of the mod itself, so
 * nothing is registered here.
 */
@Mod("creepernerfplus")
public class CreeperNerfPlus {
}
