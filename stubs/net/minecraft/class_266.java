// Minecraft ScoreboardObjective（class_266）的替身：一个计分项及其中各玩家的分数
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_266 {
    private final String name;
    private final class_2561 displayName;
    private final Map<String, class_267> scores = new LinkedHashMap<>();

    public class_266(String name, class_2561 displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    /**
     * Minecraft keeps scores in the Scoreboard, not on the objective.
     */
    public Map<String, class_267> getScores() {
        return scores;
    }
}
