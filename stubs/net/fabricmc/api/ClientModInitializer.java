// Fabric Loader ClientModInitializer 的替身：client 入口点
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
