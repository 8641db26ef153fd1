// Fabric API ServerLifecycleEvents 的替身：服务器启动与关闭事件
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    /**
     * Fabric uses its own listener interfaces, not Consumer.
     */
    public static final Event<Consumer<MinecraftServer>> SERVER_STARTING = Event.of();
    public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = Event.of();
    public static final Event<Consumer<MinecraftServer>> SERVER_STOPPING = Event.of();
}
