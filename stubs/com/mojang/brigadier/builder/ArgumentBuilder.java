// Brigadier ArgumentBuilder 的替身：构建器本身就是命令树的节点
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) {
        // 字面量子节点排在参数子节点之前，先被尝试
        children.add(child instanceof LiteralArgumentBuilder ? 0 : children.size(), child);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public Command<S> getCommand() {
        return command;
    }

    // 读取下一个子节点，都不匹配时报未知命令
    public ArgumentBuilder<S, ?> parseChild(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        // Takes the first child that matches, with no backtracking; Brigadier instead tries every
        // relevant child and keeps the best parse.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.parse(reader, arguments)) {
                return child;
            }
        }
        throw reader.error("未知命令");
    }

    // 读取本节点：不匹配返回 false，参数格式错误时抛出异常
    protected abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
