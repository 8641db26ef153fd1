/*
 * Holds the state of one race: its name, three class_2338 points, a participant set with
 * per-player ready flags, finish places, and active, started and paused flags. addPlayer,
 * removePlayer and removeAllPlayers change players, readyStatus and finishOrder together, and
 * getPlayers and getFinishOrder hand out copies. A new race is active but neither started nor
 * paused, and RaceManager flips those flags as the race moves on.
 */
package com.zalderen.mru_1_19_2.race;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2338;

public class Race {
    private final String name;
    private class_2338 startPoint;
    private class_2338 endPoint;
    private class_2338 wayPoint;
    private final Set<String> players;
    /**
     * Ready flags keyed by player name; addPlayer seeds each member with false, but setReady
     * writes any name it is given without checking membership.
     */
    private final Map<String, Boolean> readyStatus;
    private boolean isActive;
    private boolean isStarted;
    private boolean isPaused;

    /**
     * Player name to 1-based finish place, filled by playerFinished.
     */
    private final Map<String, Integer> finishOrder;

    /**
     * Counter for the next finish place; it only ever grows and is not reset when players are
     * removed, so if A finishes 1st, B 2nd and B is removed, the next finisher C gets 3.
     */
    private int nextFinishPosition;

    public Race(String name) {
        this.name = name;
        this.players = new HashSet<>();
        this.readyStatus = new HashMap<>();
        this.finishOrder = new HashMap<>();
        this.isActive = true;
        this.isStarted = false;
        this.isPaused = false;
        this.nextFinishPosition = 1;
    }

    public String getName() {
        return name;
    }

    public class_2338 getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(class_2338 startPoint) {
        this.startPoint = startPoint;
    }

    public class_2338 getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(class_2338 endPoint) {
        this.endPoint = endPoint;
    }

    public class_2338 getWayPoint() {
        return wayPoint;
    }

    public void setWayPoint(class_2338 wayPoint) {
        this.wayPoint = wayPoint;
    }

    /**
     * Returns a copy, so callers can iterate it while the race itself is being changed.
     */
    public Set<String> getPlayers() {
        return new HashSet<>(players);
    }

    public boolean isPlayerInRace(String playerName) {
        return players.contains(playerName);
    }

    /**
     * Returns false on a duplicate name and leaves that player's ready flag as it was.
     */
    public boolean addPlayer(String playerName) {
        if (players.contains(playerName)) {
            return false;
        }
        players.add(playerName);
        readyStatus.put(playerName, false);
        return true;
    }

    /**
     * Also drops the player's finish entry but not the counter, so later finishers do not move up.
     */
    public boolean removePlayer(String playerName) {
        if (!players.contains(playerName)) {
            return false;
        }
        players.remove(playerName);
        readyStatus.remove(playerName);
        finishOrder.remove(playerName);
        return true;
    }

    public void removeAllPlayers() {
        players.clear();
        readyStatus.clear();
        finishOrder.clear();
    }

    public boolean isReady(String playerName) {
        // Names with no entry, including non-members, read as not ready.
        return readyStatus.getOrDefault(playerName, false);
    }

    public void setReady(String playerName, boolean ready) {
        readyStatus.put(playerName, ready);
    }

    public Set<String> getReadyPlayers() {
        Set<String> readyPlayers = new HashSet<>();
        for (Map.Entry<String, Boolean> entry : readyStatus.entrySet()) {
            if (entry.getValue()) {
                readyPlayers.add(entry.getKey());
            }
        }
        return readyPlayers;
    }

    public boolean isAllPlayersReady() {
        // Compares counts only: with 3 players and 3 true flags this is true, and an empty race
        // never counts as all ready.
        return !players.isEmpty() && players.size() == getReadyPlayers().size();
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setStarted(boolean started) {
        isStarted = started;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    /**
     * Only the first call for a player records a place, so if A finishes at place 1, a second call
     * for A leaves it at 1 and the counter untouched.
     */
    public void playerFinished(String playerName) {
        if (!finishOrder.containsKey(playerName)) {
            finishOrder.put(playerName, nextFinishPosition++);
        }
    }

    /**
     * Returns null for a player who has not finished.
     */
    public Integer getPlayerFinishPosition(String playerName) {
        return finishOrder.get(playerName);
    }

    public boolean isPlayerFinished(String playerName) {
        return finishOrder.containsKey(playerName);
    }

    public Map<String, Integer> getFinishOrder() {
        return new HashMap<>(finishOrder);
    }

    public int getPlayerCount() {
        return players.size();
    }

    public boolean isEmpty() {
        return players.isEmpty();
    }
}
