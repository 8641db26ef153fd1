// Minecraft Scoreboard（class_269）的替身：计分项、显示位置与分数
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new HashMap<>();
    // 显示位置：1 为侧边栏
    private final Map<Integer, class_266> displaySlots = new HashMap<>();

    public class_266 method_1165(String name) {
        return objectives.get(name);
    }

    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType) {
        // The criterion and renderType are ignored, and a duplicate name replaces the old
        // objective, while Minecraft's Scoreboard throws.
        class_266 objective = new class_266(name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public void method_1194(class_266 objective) {
        objectives.remove(objective.getName());
        displaySlots.values().removeIf(shown -> shown == objective);
    }

    public void method_1158(int slot, class_266 objective) {
        displaySlots.put(slot, objective);
    }

    public class_266 getObjectiveForSlot(int slot) {
        return displaySlots.get(slot);
    }

    public void method_1155(String playerName, class_266 objective) {
        objective.getScores().remove(playerName);
    }

    public class_267 method_1180(String playerName, class_266 objective) {
        return objective.getScores().computeIfAbsent(playerName, name -> new class_267());
    }
}
