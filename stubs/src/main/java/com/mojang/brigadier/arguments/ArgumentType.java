// Stand-in for Brigadier's ArgumentType (host library), not the real Brigadier: parses one space-free word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Reads the whole word as a String, unlike Brigadier, which parses from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
