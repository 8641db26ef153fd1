// Minecraft Style（class_2583）的替身：文字的颜色与粗体，不可变
package net.minecraft;

public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false);

    private final class_124 color;
    private final boolean bold;

    private class_2583(class_124 color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold);
    }

    public class_2583 method_10982(Boolean bold) {
        // A null bold throws here, while Minecraft allows null.
        return new class_2583(color, bold);
    }
}
