// Stand-in for catnip's Couple (host library of Create), not the real mod.
package net.createmod.catnip.data;

/** A pair of two values of one type. */
public class Couple<T> extends Pair<T, T> {
    protected Couple(T first, T second) {
        super(first, second);
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    public Couple<T> swap() {
        return create(second, first);
    }
}
