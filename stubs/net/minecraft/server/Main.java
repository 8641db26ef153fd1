// Minecraft 专用服务器的替身：像 Fabric Loader 一样加载模组，从标准输入读取玩家的移动、命令与 tick
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class Main {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        Main main = start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                main.handle(line);
            } catch (RuntimeException e) {
                System.out.println("无法处理：" + line + "（" + e + "）");
            }
        }
        main.stop();
    }

    // 创建 fabric.mod.json 中 main 入口点并初始化，注册命令，启动服务器
    public static Main start() throws Exception {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
        Main main = new Main();
        CommandRegistrationCallback.EVENT.invoker().register(main.dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        // Both start events fire back to back, while a real server loads its worlds between them.
        ServerLifecycleEvents.SERVER_STARTING.invoker().accept(main.server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().accept(main.server);
        return main;
    }

    // 一行输入："Steve at 10 64 -3"、"Steve /jinsu create r1" 或 "tick 20"
    public void handle(String line) {
        String[] words = line.trim().split(" ", 2);
        if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1].trim()); i > 0; i--) {
                server.tick();
            }
            printSidebar();
            return;
        }
        class_3222 player = server.method_3760().login(words[0]);
        if (words[1].startsWith("/")) {
            try {
                dispatcher.execute(words[1].substring(1), new class_2168(server, player));
            } catch (CommandSyntaxException e) {
                player.method_7353(class_2561.method_43470(e.getMessage()), false);
            }
        } else if (words[1].startsWith("at ")) {
            String[] xyz = words[1].substring(3).trim().split(" +");
            player.setPos(new class_243(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])));
        } else {
            System.out.println("无法识别：" + line);
        }
    }

    public void stop() {
        // Only the stopping event fires, while Fabric also fires SERVER_STOPPED once shutdown
        // completes.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().accept(server);
    }

    public MinecraftServer getServer() {
        return server;
    }

    // 侧边栏：标题，然后每行一个分数
    private void printSidebar() {
        class_266 objective = server.method_3845().getObjectiveForSlot(1);
        if (objective != null) {
            System.out.println(objective.getDisplayName().getString());
            objective.getScores().forEach((name, score) -> System.out.println("  " + name + ": " + score.getScore()));
        }
    }
}
