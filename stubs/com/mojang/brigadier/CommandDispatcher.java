// Brigadier CommandDispatcher 的替身：按注册的命令树解析并执行输入
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here, while Brigadier's register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw reader.error("参数后需要空格");
                }
                reader.skip();
            }
            node = node.parseChild(reader, arguments);
        }
        if (node.getCommand() == null) {
            throw reader.error("命令不完整");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
