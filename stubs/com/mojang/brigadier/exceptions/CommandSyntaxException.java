// Brigadier CommandSyntaxException 的替身：命令无法解析时抛出
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier takes a type and Message instead.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
