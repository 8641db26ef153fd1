// Minecraft Formatting（class_124）的替身：模组用到的文字颜色
package net.minecraft;

public enum class_124 {
    field_1054,
    field_1060,
    field_1061,
    field_1065,
    field_1068,
    field_1078
}
