// Stand-in for Minecraft's CollisionContext (host), not the real game: who asks for a collision shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /**
     * Makes a new context on each call; the game returns one shared empty context.
     */
    static CollisionContext empty() { return new CollisionContext() {}; }
}
