// Stand-in for FML's FMLCommonSetupEvent (host), not the real loader.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
