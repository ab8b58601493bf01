// Stand-in for Minecraft's RandomSource (host), not the real game.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public float nextFloat() { return r.nextFloat(); }
        };
    }
}
