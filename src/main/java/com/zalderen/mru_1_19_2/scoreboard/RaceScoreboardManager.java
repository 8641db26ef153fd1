/*
 * Shows started races on the server's class_269 through one class_266 objective per race, tracked
 * in raceObjectives by race name. updateAllScoreboards walks the active races, creates a missing
 * objective for each started, unpaused one, and then refreshes its scores. A player who has not
 * finished scores a whole-number distance to the end point, and a finished player scores their
 * place negated. setServer must be called first, and createScoreboard, removeScoreboard,
 * removeAllScoreboards and updateAllScoreboards simply return while it is null.
 */
package com.zalderen.mru_1_19_2.scoreboard;

import com.zalderen.mru_1_19_2.race.Race;
import com.zalderen.mru_1_19_2.race.RaceManager;
import com.zalderen.mru_1_19_2.util.PositionUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class RaceScoreboardManager {
    private static RaceScoreboardManager instance;
    private final RaceManager raceManager;
    /**
     * Objectives are registered on the scoreboard under the name "race_" followed by the race
     * name.
     */
    private final Map<String, class_266> raceObjectives;
    private MinecraftServer server;

    private RaceScoreboardManager() {
        this.raceManager = RaceManager.getInstance();
        this.raceObjectives = new HashMap<>();
    }

    public static RaceScoreboardManager getInstance() {
        if (instance == null) {
            instance = new RaceScoreboardManager();
        }
        return instance;
    }

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    public void createScoreboard(String raceName) {
        if (server == null) {
            return;
        }

        Race race = raceManager.getRace(raceName);
        // Objectives are only made for started races.
        if (race == null || !race.isStarted()) {
            return;
        }

        class_269 scoreboard = server.method_3845();

        String objectiveName = "race_" + raceName;
        // Any objective already under this name is removed first, so the one created below is the
        // one recorded for the race.
        if (scoreboard.method_1165(objectiveName) != null) {
            scoreboard.method_1194(scoreboard.method_1165(objectiveName));
        }

        class_266 objective = scoreboard.method_1168(
                objectiveName,
                class_274.field_1468,
                class_2561.method_43470("竞速: " + raceName)
                        .method_27694(style -> style.method_10977(class_124.field_1065).method_10982(true)),
                class_274.class_275.field_1472
        );

        // Display slot 1 is the same slot that hideScoreboard and showScoreboard set.
        scoreboard.method_1158(1, objective);
        raceObjectives.put(raceName, objective);
    }

    public void updateScoreboard(String raceName) {
        Race race = raceManager.getRace(raceName);
        // Paused races are skipped, so their scores stay frozen until pauseRace toggles back.
        if (race == null || !race.isStarted() || race.isPaused()) {
            return;
        }

        class_266 objective = raceObjectives.get(raceName);
        if (objective == null) {
            return;
        }

        class_269 scoreboard = server.method_3845();

        // Runs for every member, including those not found online below, before any new score is
        // written.
        for (String playerName : race.getPlayers()) {
            scoreboard.method_1155(playerName, objective);
        }

        class_2338 endPoint = race.getEndPoint();
        // Without an end point only the loop above runs and no scores are set.
        if (endPoint == null) {
            return;
        }

        for (String playerName : race.getPlayers()) {
            class_3222 player = server.method_3760().method_14566(playerName);
            // Members that method_14566 does not find are skipped and get no new score on this
            // pass.
            if (player == null) {
                continue;
            }

            // 已完成的玩家显示负的名次，而不是距离
            if (race.isPlayerFinished(playerName)) {
                Integer position = race.getPlayerFinishPosition(playerName);
                if (position != null) {
                    // For example, the 2nd finisher is written as -2.
                    scoreboard.method_1180(playerName, objective).method_1128(-position);
                }
                continue;
            }

            double distance = PositionUtils.calculateDistance(player, endPoint);
            // Truncated toward zero and clamped: 12.7 shows as 12, and anything below zero shows
            // as 0.
            int displayDistance = (int) Math.max(0, distance);
            scoreboard.method_1180(playerName, objective).method_1128(displayDistance);
        }
    }

    public void removeScoreboard(String raceName) {
        if (server == null) {
            return;
        }

        // The entry is removed from the map even when the objective then goes unused.
        class_266 objective = raceObjectives.remove(raceName);
        if (objective != null) {
            class_269 scoreboard = server.method_3845();
            scoreboard.method_1194(objective);
        }
    }

    public void removeAllScoreboards() {
        if (server == null) {
            return;
        }

        class_269 scoreboard = server.method_3845();
        // Removes every tracked objective from the scoreboard, then forgets them all.
        for (class_266 objective : raceObjectives.values()) {
            scoreboard.method_1194(objective);
        }
        raceObjectives.clear();
    }

    public boolean hasScoreboard(String raceName) {
        return raceObjectives.containsKey(raceName);
    }

    public void updateAllScoreboards() {
        if (server == null) {
            return;
        }

        // Ended races are not in getActiveRaces, so their objectives stay until removeScoreboard
        // is called.
        for (Race race : raceManager.getActiveRaces()) {
            if (race.isStarted() && !race.isPaused()) {
                if (!hasScoreboard(race.getName())) {
                    createScoreboard(race.getName());
                }
                updateScoreboard(race.getName());
            }
        }
    }

    public void onPlayerFinish(String raceName, String playerName, int position) {
        class_266 objective = raceObjectives.get(raceName);
        if (objective == null) {
            return;
        }

        class_269 scoreboard = server.method_3845();
        // Writes the negated place right away, so for example place 1 shows -1 without waiting for
        // the next update pass.
        scoreboard.method_1180(playerName, objective).method_1128(-position);
    }

    public void hideScoreboard(String raceName) {
        class_266 objective = raceObjectives.get(raceName);
        if (objective != null && server != null) {
            class_269 scoreboard = server.method_3845();
            // Clears slot 1 whatever objective is in it, provided this race has a tracked
            // objective.
            scoreboard.method_1158(1, null);
        }
    }

    public void showScoreboard(String raceName) {
        class_266 objective = raceObjectives.get(raceName);
        if (objective != null && server != null) {
            class_269 scoreboard = server.method_3845();
            // Puts this race's objective back into slot 1, replacing whatever was shown there.
            scoreboard.method_1158(1, objective);
        }
    }
}
