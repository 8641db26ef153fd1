// Brigadier StringReader 的替身：按光标读取命令文本
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    // 读到空格或结尾为止的一个词
    public String readUnquotedString() {
        int start = cursor;
        // Stops only at a space, while Brigadier also stops at any character outside letters,
        // digits, _ - . +.
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    // 一个词，或双引号括起、可含空格的字符串
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        // Brigadier also accepts single quotes and backslash escapes.
        int end = string.indexOf('"', cursor + 1);
        if (end < 0) {
            throw error("缺少结束引号");
        }
        String result = string.substring(cursor + 1, end);
        cursor = end + 1;
        return result;
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("需要整数，得到'" + word + "'");
        }
    }

    // 带出错位置的语法错误
    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + "：" + string.substring(0, cursor) + "<--[此处]");
    }
}
