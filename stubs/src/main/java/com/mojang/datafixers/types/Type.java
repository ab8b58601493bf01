// Stand-in for DataFixerUpper's Type (host library), not the real DFU: only a type.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
