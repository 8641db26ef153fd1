// Fabric API DataGeneratorEntrypoint 的替身：fabric-datagen 入口点
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
