// Minecraft PlayerManager（class_3324）的替身：在线玩家
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final Map<String, class_3222> players = new LinkedHashMap<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    // 在线玩家，不在线为 null
    public class_3222 method_14566(String name) {
        return players.get(name);
    }

    public List<class_3222> method_14571() {
        return new ArrayList<>(players.values());
    }

    // 广播给所有在线玩家
    public void method_43514(class_2561 message, boolean overlay) {
        // The overlay argument is ignored, and each player receives false.
        players.values().forEach(player -> player.method_7353(message, false));
    }

    // 玩家登录，已在线则返回该玩家
    public class_3222 login(String name) {
        return players.computeIfAbsent(name, newName -> new class_3222(server, newName));
    }
}
