// Stand-in for FML's FMLClientSetupEvent (host), not the real loader.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
