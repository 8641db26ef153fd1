// Minecraft ServerPlayerEntity（class_3222）的替身：在线玩家，收到的文字打印到控制台
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name;
    private final List<class_2561> messages = new ArrayList<>();
    private class_243 pos = new class_243(0, 0, 0);

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String method_5820() {
        return name;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored, while Minecraft shows overlay messages on the action bar
        // instead of chat.
        messages.add(message);
        System.out.println("[" + name + "] " + message.getString());
    }

    public List<class_2561> getMessages() {
        return messages;
    }
}
