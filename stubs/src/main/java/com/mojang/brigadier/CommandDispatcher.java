// Stand-in for Mojang's brigadier: holds the command tree and parses and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Adds the literal to the root. A literal whose name is already registered is merged into the
     * existing node; the node now in the tree is returned.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** Parses the input against the tree and runs the command it reaches, returning its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        StringReader reader = new StringReader(input);
        Command<S> command = walk(root, reader, source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Matches the children of {@code node} against the input at the reader's cursor and descends.
     * Returns the command of the node the whole input leads to; {@code arguments} then holds the
     * parsed arguments of that path.
     */
    private Command<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node != root && node.getCommand() != null) {
                return node.getCommand();
            }
            throw new CommandSyntaxException(UNKNOWN_COMMAND);
        }

        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) candidates.add(child);
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) candidates.add(child);
        }

        int start = reader.getCursor();
        CommandSyntaxException deeperError = null;
        CommandSyntaxException parseError = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);

            boolean isArgument = child instanceof ArgumentCommandNode;
            Object previous = null;
            boolean hadPrevious = false;
            if (isArgument) {
                Object value;
                try {
                    value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException(
                                "Expected whitespace to end one argument, but found trailing data");
                    }
                } catch (CommandSyntaxException e) {
                    if (parseError == null) parseError = e;
                    continue;
                }
                hadPrevious = arguments.containsKey(child.getName());
                previous = arguments.put(child.getName(), value);
            } else {
                String word = reader.readUnquotedString();
                if (!word.equals(((LiteralCommandNode<S>) child).getLiteral())) continue;
            }

            try {
                if (reader.canRead()) {
                    // The separating space must be followed by more input.
                    if (!reader.canRead(2)) throw new CommandSyntaxException(UNKNOWN_COMMAND);
                    reader.skip();
                }
                return walk(child, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                if (deeperError == null) deeperError = e;
                if (isArgument) {
                    if (hadPrevious) arguments.put(child.getName(), previous);
                    else arguments.remove(child.getName());
                }
            }
        }
        reader.setCursor(start);
        if (deeperError != null) throw deeperError;
        if (parseError != null) throw parseError;
        throw new CommandSyntaxException(UNKNOWN_COMMAND);
    }
}
