// Minecraft CommandRegistryAccess（class_7157）的替身：注册命令时交给模组，此处无内容
package net.minecraft;

/**
 * Empty here; Minecraft's class gives registry lookups.
 */
public class class_7157 {
}
