// Fabric Loader ModInitializer 的替身：main 入口点
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
