// Minecraft ScoreboardPlayerScore（class_267）的替身：玩家在一个计分项上的分数
package net.minecraft;

public class class_267 {
    private int score;

    /**
     * Unlike Minecraft, notifies no scoreboard.
     */
    public void method_1128(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
