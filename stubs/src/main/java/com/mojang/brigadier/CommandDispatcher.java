// Stand-in for Brigadier's CommandDispatcher (host library), not the real Brigadier: space-separated words only.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the tree word by word (literals before arguments, nodes the source can't use skipped) and runs the command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        String[] words = input.strip().split(" +");
        int pos = 0;
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> c : node.getChildren())
                if (c instanceof LiteralCommandNode && c.getName().equals(word) && c.canUse(source)) next = c;
            for (CommandNode<S> c : node.getChildren()) {
                if (next != null) break;
                if (c instanceof ArgumentCommandNode<S, ?> a && a.canUse(source)) {
                    try {
                        args.put(a.getName(), a.getType().parse(word));
                        next = a;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                String msg = error != null ? error.getMessage() : node == root ? "Unknown command" : "Incorrect argument for command";
                throw fail(msg, input, pos + word.length());
            }
            node = next;
            pos += word.length() + 1;
        }
        if (node == root || node.getCommand() == null) throw fail("Unknown or incomplete command", input, input.length());
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    private static CommandSyntaxException fail(String msg, String input, int at) {
        // The context is the whole input up to the cursor, whereas Brigadier shows at most the
        // last ten characters after "...".
        return new CommandSyntaxException(msg + " at position " + at + ": " + input.substring(0, Math.min(at, input.length())) + "<--[HERE]");
    }
}
