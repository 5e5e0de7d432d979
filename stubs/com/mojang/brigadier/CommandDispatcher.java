// Stand-in for the game: Brigadier's dispatcher (command tree, parsing, running, completions).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CommandDispatcher<S> {
    // The builders themselves are the tree's nodes; the root has no token of its own.
    public final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs one line (no leading slash). Throws if no command matches it fully. */
    public int execute(String line, S source) throws CommandSyntaxException {
        // An unmatched line throws a plain CommandSyntaxException with this text or the last
        // argument error, not Brigadier's built-in unknown-command exceptions.
        CommandSyntaxException[] error = {null};
        CommandContext<S> ctx = parse(root, line, 0, source, new HashMap<>(), error);
        if (ctx == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command: " + line);
        }
        return ctx.command.run(ctx);
    }

    // start = index of the next token in line; tries the node's children in order, backtracking on failure.
    private CommandContext<S> parse(ArgumentBuilder<S, ?> node, String line, int start, S source,
                                    Map<String, Object> args, CommandSyntaxException[] error) {
        // Tokens here split at each single space, with no quoted strings as Brigadier's reader
        // allows, and the first child path that ends on a command is taken.
        for (ArgumentBuilder<S, ?> child : node.children) {
            if (!child.requirement.test(source)) continue;
            int end = line.indexOf(' ', start);
            if (end < 0) end = line.length();
            Map<String, Object> next = args;
            if (child instanceof RequiredArgumentBuilder) {
                RequiredArgumentBuilder<S, ?> arg = (RequiredArgumentBuilder<S, ?>) child;
                if (arg.type.greedy()) end = line.length();
                if (end == start) continue;
                next = new HashMap<>(args);
                try {
                    next.put(arg.name, arg.type.parse(line.substring(start, end)));
                } catch (CommandSyntaxException e) {
                    error[0] = e;
                    continue;
                }
            } else if (!line.substring(start, end).equals(((LiteralArgumentBuilder<S>) child).literal)) {
                continue;
            }
            CommandContext<S> found = end == line.length()
                    ? (child.command == null ? null : new CommandContext<>(source, next, child.command))
                    : parse(child, line, end + 1, source, next, error);
            if (found != null) return found;
        }
        return null;
    }

    /** Full completion texts for a partial line: the line up to each suggestion's start, plus the suggestion. */
    public List<String> getCompletions(String line, S source) {
        List<String> out = new ArrayList<>();
        complete(root, line, 0, source, new HashMap<>(), out);
        return out;
    }

    private void complete(ArgumentBuilder<S, ?> node, String line, int start, S source,
                          Map<String, Object> args, List<String> out) {
        for (ArgumentBuilder<S, ?> child : node.children) {
            if (!child.requirement.test(source)) continue;
            int end = line.indexOf(' ', start);
            boolean last = end < 0;
            if (last) end = line.length();
            String token = line.substring(start, end);
            if (child instanceof RequiredArgumentBuilder) {
                RequiredArgumentBuilder<S, ?> arg = (RequiredArgumentBuilder<S, ?>) child;
                if (arg.type.greedy() || last) {
                    if (arg.suggestions != null) {
                        out.addAll(arg.suggestions.getSuggestions(new CommandContext<>(source, args, null),
                                new SuggestionsBuilder(line, start)).join().applied());
                    }
                    continue;
                }
                Map<String, Object> next = new HashMap<>(args);
                try {
                    next.put(arg.name, arg.type.parse(token));
                } catch (CommandSyntaxException e) {
                    continue;
                }
                complete(child, line, end + 1, source, next, out);
            } else {
                String literal = ((LiteralArgumentBuilder<S>) child).literal;
                if (!last) {
                    if (literal.equals(token)) complete(child, line, end + 1, source, args, out);
                } else if (literal.toLowerCase(Locale.ROOT).startsWith(token.toLowerCase(Locale.ROOT))) {
                    out.add(line.substring(0, start) + literal);
                }
            }
        }
    }
}
