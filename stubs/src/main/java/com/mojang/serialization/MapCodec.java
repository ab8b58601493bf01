// Stand-in for DFU's MapCodec (host library), not the real serialization: only a type.
package com.mojang.serialization;

public class MapCodec<A> {
}
