// Minecraft ScoreboardCriterion（class_274）的替身：计分项的准则与显示方式
package net.minecraft;

public class class_274 {
    // 分数只由命令改变的准则
    public static final class_274 field_1468 = new class_274();

    // 分数显示为整数
    public enum class_275 {
        /**
         * Minecraft also has a hearts type.
         */
        field_1472
    }
}
