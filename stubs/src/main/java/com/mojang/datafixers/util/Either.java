// Stand-in for DataFixerUpper's Either (host library), not the real DFU.
package com.mojang.datafixers.util;

import java.util.Optional;

/**
 * Equal values do not make two instances equal here, unlike DFU's Left and Right.
 */
public abstract class Either<L, R> {
    public abstract Optional<L> left();

    public abstract Optional<R> right();

    public static <L, R> Either<L, R> left(L value) {
        return new Either<L, R>() {
            public Optional<L> left() {
                return Optional.of(value);
            }

            public Optional<R> right() {
                return Optional.empty();
            }
        };
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<L, R>() {
            public Optional<L> left() {
                return Optional.empty();
            }

            public Optional<R> right() {
                return Optional.of(value);
            }
        };
    }
}
