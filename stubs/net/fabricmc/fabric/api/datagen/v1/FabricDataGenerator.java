// Fabric API FabricDataGenerator 的替身：数据生成器（此处无生成内容）
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
