// Minecraft MinecraftServer 的替身：玩家、计分板与 tick 计数
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_269;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324(this);
    private final class_269 scoreboard = new class_269();
    private int ticks;

    public int method_3780() {
        return ticks;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_269 method_3845() {
        return scoreboard;
    }

    // 运行一个 tick
    public void tick() {
        ticks++;
        // Only END_SERVER_TICK fires, while Fabric also fires START_SERVER_TICK first.
        ServerTickEvents.END_SERVER_TICK.invoker().accept(this);
    }
}
