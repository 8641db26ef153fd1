// Minecraft Text（class_2561）的替身：带样式的文字，可追加其他文字
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Minecraft splits this into the Text interface and MutableText, which has these setters; here one
 * class does both.
 */
public class class_2561 {
    private final String string;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public class_2561 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styleUpdater) {
        this.style = styleUpdater.apply(style);
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    // 连同追加部分的纯文本
    public String getString() {
        StringBuilder builder = new StringBuilder(string);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
