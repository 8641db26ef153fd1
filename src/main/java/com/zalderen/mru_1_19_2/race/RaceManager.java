/*
 * Keeps one shared registry of races by name, plus an index from player name to race name that
 * joinRace uses to keep a player out of a second race. Each operation looks the race up by name
 * and returns false when it is missing or in the wrong state. The expected order is createRace,
 * joinRace, setPlayerReady, startRace, pauseRace to toggle, then endRace or kickAllPlayers, and
 * finally deleteRace. quitRace, kickAllPlayers and deleteRace keep the index in step with each
 * Race's players, while the stored server is only held here for other code to read.
 */
package com.zalderen.mru_1_19_2.race;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public class RaceManager {
    private static RaceManager instance;
    private final Map<String, Race> races;
    /**
     * Reverse index of every Race's players; a name here should belong to the race it points to.
     */
    private final Map<String, String> playerRaces;
    private MinecraftServer server;

    private RaceManager() {
        this.races = new ConcurrentHashMap<>();
        this.playerRaces = new ConcurrentHashMap<>();
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static RaceManager getInstance() {
        if (instance == null) {
            instance = new RaceManager();
        }
        return instance;
    }

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /**
     * A duplicate name returns false and leaves the existing race untouched.
     */
    public boolean createRace(String raceName) {
        if (races.containsKey(raceName)) {
            return false;
        }
        races.put(raceName, new Race(raceName));
        return true;
    }

    /**
     * Members are unmapped before the race is dropped, otherwise getPlayerRaceName would still
     * return the deleted name and joinRace would keep refusing them.
     */
    public boolean deleteRace(String raceName) {
        Race race = races.get(raceName);
        if (race == null) {
            return false;
        }

        for (String playerName : race.getPlayers()) {
            playerRaces.remove(playerName);
        }

        races.remove(raceName);
        return true;
    }

    public Race getRace(String raceName) {
        return races.get(raceName);
    }

    public boolean raceExists(String raceName) {
        return races.containsKey(raceName);
    }

    public boolean joinRace(String raceName, String playerName) {
        Race race = races.get(raceName);
        // Races made inactive by endRace or kickAllPlayers cannot be joined.
        if (race == null || !race.isActive()) {
            return false;
        }

        // A player already mapped to any race, even this one, is refused.
        if (playerRaces.containsKey(playerName)) {
            return false;
        }

        boolean success = race.addPlayer(playerName);
        if (success) {
            // The index is written only after Race.addPlayer accepts the name, so the two cannot
            // disagree on a rejected join.
            playerRaces.put(playerName, raceName);
        }
        return success;
    }

    public boolean quitRace(String raceName, String playerName) {
        Race race = races.get(raceName);
        if (race == null) {
            return false;
        }

        // Returns false when the player is not in this particular race, even if they are in
        // another.
        boolean success = race.removePlayer(playerName);
        if (success) {
            playerRaces.remove(playerName);

            // A started race left with no players is deleted outright, while an empty race that
            // has not started stays open for new joiners.
            if (race.isEmpty() && race.isStarted()) {
                deleteRace(raceName);
            }
        }
        return success;
    }

    /**
     * Leaves the race registered but inactive and unstarted, so it can be neither joined nor
     * started again.
     */
    public boolean kickAllPlayers(String raceName) {
        Race race = races.get(raceName);
        if (race == null) {
            return false;
        }

        for (String playerName : race.getPlayers()) {
            playerRaces.remove(playerName);
        }
        race.removeAllPlayers();
        race.setActive(false);
        race.setStarted(false);
        return true;
    }

    /**
     * Null when the player is in no race or the mapped race no longer exists.
     */
    public Race getPlayerRace(String playerName) {
        String raceName = playerRaces.get(playerName);
        if (raceName == null) {
            return null;
        }
        return races.get(raceName);
    }

    public String getPlayerRaceName(String playerName) {
        return playerRaces.get(playerName);
    }

    public boolean setPlayerReady(String playerName, boolean ready) {
        Race race = getPlayerRace(playerName);
        if (race == null) {
            return false;
        }
        race.setReady(playerName, ready);
        return true;
    }

    public boolean isPlayerReady(String playerName) {
        Race race = getPlayerRace(playerName);
        if (race == null) {
            return false;
        }
        return race.isReady(playerName);
    }

    public List<Race> getActiveRaces() {
        List<Race> activeRaces = new ArrayList<>();
        for (Race race : races.values()) {
            if (race.isActive()) {
                activeRaces.add(race);
            }
        }
        return activeRaces;
    }

    public Set<String> getAllRaceNames() {
        return new HashSet<>(races.keySet());
    }

    public boolean startRace(String raceName) {
        Race race = races.get(raceName);
        // A race can start only once while active, and only when isAllPlayersReady holds, which
        // also rules out an empty race.
        if (race == null || !race.isActive() || race.isStarted()) {
            return false;
        }

        if (!race.isAllPlayersReady()) {
            return false;
        }

        race.setStarted(true);
        // Starting always clears any paused flag left from before.
        race.setPaused(false);
        return true;
    }

    public boolean endRace(String raceName) {
        Race race = races.get(raceName);
        if (race == null || !race.isStarted()) {
            return false;
        }

        // Ending only changes flags: players stay mapped, so joinRace refuses them until they quit
        // or the race is deleted.
        race.setStarted(false);
        race.setActive(false);
        return true;
    }

    public boolean pauseRace(String raceName) {
        Race race = races.get(raceName);
        if (race == null || !race.isStarted()) {
            return false;
        }

        // Toggles, so two calls restore the original state; it works only on started races.
        race.setPaused(!race.isPaused());
        return true;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Does not reset the stored server.
     */
    public void clearAll() {
        races.clear();
        playerRaces.clear();
    }

    public int getTotalRaces() {
        return races.size();
    }

    public int getActiveRacesCount() {
        return getActiveRaces().size();
    }

    /**
     * Counts entries in the player index, that is, players in any race.
     */
    public int getTotalPlayers() {
        return playerRaces.size();
    }
}
