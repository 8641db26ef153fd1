/*
 * Drives the race mod by feeding console lines to a host server started once for the whole class;
 * each line places a player at a position, advances ticks, or has a named player issue a /jinsu
 * command. After each step, tests check what happened through the plain text of the chat messages
 * a player received, the scores in the race's scoreboard objective, or the exported file. Exports
 * and the directories made under config are deleted after all tests.
 */
package com.zalderen.mru_1_19_2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_269;
import net.minecraft.server.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// 经替身服务器控制台驱动模组；竞速数据是静态的，每个测试用自己的竞速名和玩家名
class Mru_1_19_2Test {
    /**
     * Path the export of race e1 is written to; the export test checks the chat reply against it
     * and then reads the file.
     */
    private static final String EXPORT = "config/mru/mru_jinsu_e1.txt";
    // 存在时，名为 a/../../../x 的导出会写到 config 之外
    private static final String ESCAPE = "config/mru/mru_jinsu_a";
    /**
     * Shared by every test, so players and races created in one test stay for the rest.
     */
    private static Main host;

    @BeforeAll
    static void start() throws Exception {
        // Must run before any test, because run, received and scores all go through this host.
        host = Main.start();
    }

    @AfterAll
    static void clean() {
        // Files go before directories and config/mru before config, since File.delete removes a
        // directory only when it is empty; each delete just returns false if the path is absent.
        new File(EXPORT).delete();
        new File(ESCAPE).delete();
        new File("x.txt").delete();
        new File("config/mru").delete();
        new File("config").delete();
    }

    /**
     * Lines are handled one at a time in the given order, so a test can place players before their
     * commands and run ticks after a start.
     */
    private static void run(String... lines) {
        for (String line : lines) {
            host.handle(line);
        }
    }

    /**
     * Each message is flattened with getString, which also appends any text added to it, so tests
     * compare whole lines.
     */
    private static List<String> received(String player) {
        return host.getServer().method_3760().method_14566(player).getMessages().stream()
                .map(class_2561::getString).collect(Collectors.toList());
    }

    /**
     * Throws IndexOutOfBoundsException if the player has received nothing, because get is then
     * called with -1.
     */
    private static String last(String player) {
        List<String> messages = received(player);
        return messages.get(messages.size() - 1);
    }

    /**
     * The objective is looked up as race_ plus the race name, for example race_t1; if there is
     * none, getScores fails with a NullPointerException.
     */
    private static Map<String, Integer> scores(String raceName) {
        class_266 objective = host.getServer().method_3845().method_1165("race_" + raceName);
        return objective.getScores().entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getScore()));
    }

    @Test
    void createAndDelete() {
        // Creating or deleting the same race a second time must be refused with a message naming
        // it.
        run("C1 /jinsu create c1");
        assertEquals("[MRU竞速]创建c1成功", last("C1"));
        run("C1 /jinsu create c1");
        assertEquals("[MRU竞速]竞速c1已存在", last("C1"));
        run("C1 /jinsu delete c1");
        assertEquals("[MRU竞速]删除c1成功", last("C1"));
        run("C1 /jinsu delete c1");
        assertEquals("[MRU竞速]竞速c1不存在", last("C1"));
    }

    @Test
    void joinAndQuit() {
        // J2 and J3 are placed first so they are online; J1 adds J2 by naming it after the race.
        run("J1 at 0 64 0", "J2 at 0 64 0", "J3 at 0 64 0", "J1 /jinsu create j1", "J1 /jinsu join j1");
        assertEquals("[MRU竞速]加入竞速j1成功", last("J1"));
        run("J1 /jinsu join j1 J2");
        assertEquals("[MRU竞速]加入竞速j1成功", last("J2"));
        run("J1 /jinsu quit j1");
        assertEquals("[MRU竞速]退出j1成功", last("J1"));
        run("J1 /jinsu quit j1 J2");
        assertEquals("[MRU竞速]退出j1成功", last("J2"));
        run("J1 /jinsu quit j1 J2");
        assertEquals("[MRU竞速]未参与竞速j1", last("J1"));

        // With the word another, J3, who was never named, gets a join message without a race name,
        // and the player list then holds J1, J2 and J3.
        run("J1 /jinsu join j1 another", "J1 /jinsu get j1 playerlist");
        assertEquals("[MRU竞速]加入竞速成功", last("J3"));
        String list = last("J1");
        assertTrue(list.contains("J1") && list.contains("J2") && list.contains("J3"), list);
        // Quitting with another ends the race itself: J3 is told it ended, the race is gone, and
        // J1 is in no race.
        run("J1 /jinsu quit j1 another", "J1 /jinsu get j1 playerlist");
        assertTrue(received("J3").contains("[MRU竞速]结束竞速成功"));
        assertEquals("[MRU竞速]竞速j1不存在", last("J1"));
        run("J1 /jinsu readylist");
        assertEquals("[MRU竞速]你没有参与任何竞速", last("J1"));
    }

    @Test
    void readyUnripeAndReadylist() {
        run("R1 /jinsu create r1", "R1 /jinsu join r1", "R1 /jinsu readylist");
        assertEquals("[MRU竞速]暂无准备好的玩家", last("R1"));
        // Ready and unripe take no race name; they act on the race the player has joined.
        run("R1 /jinsu ready");
        assertEquals("[MRU竞速]准备成功，请等待其他玩家", last("R1"));
        run("R1 /jinsu readylist");
        assertEquals("[MRU竞速]准备好的玩家：R1", last("R1"));
        run("R1 /jinsu unripe");
        assertEquals("[MRU竞速]退出准备成功", last("R1"));
        run("R1 /jinsu readylist");
        assertEquals("[MRU竞速]暂无准备好的玩家", last("R1"));
    }

    @Test
    void startPauseAndEnd() {
        // Start is refused while S2 has joined but is not ready.
        run("S2 at 0 64 0", "S1 /jinsu create s1", "S1 /jinsu join s1", "S1 /jinsu join s1 S2", "S1 /jinsu ready", "S1 /jinsu start");
        assertEquals("[MRU竞速]有玩家未准备", last("S1"));
        run("S2 /jinsu ready", "S1 /jinsu start");
        assertEquals("[MRU竞速]竞速开始！", last("S2"));
        run("S1 /jinsu pause");
        assertEquals("[MRU竞速]竞速已暂停", last("S2"));
        // A second pause, here with the race name, resumes the race.
        run("S1 /jinsu pause s1");
        assertEquals("[MRU竞速]竞速继续", last("S2"));
        // After end, alllist no longer shows s1 with two players, and ending it again fails.
        run("S1 /jinsu end", "S1 /jinsu alllist");
        assertTrue(received("S2").contains("[MRU竞速]竞速结束"));
        assertFalse(received("S1").contains("[MRU竞速]- s1 (2人)"));
        run("S1 /jinsu end s1");
        assertEquals("[MRU竞速]竞速结束失败", last("S1"));
    }

    @Test
    void setAndGetPoints() {
        run("P1 at 10.7 65 -3.2", "P1 /jinsu create p1", "P1 /jinsu set p1 startpoint 1 2 -3");
        assertEquals("[MRU竞速]设置起点坐标成功", last("P1"));
        // Endpoint with no coordinates takes P1's position: X=10 and Z=-4 are 10.7 and -3.2
        // rounded down, and Y=64 is one below 65.
        run("P1 /jinsu set p1 endpoint", "P1 /jinsu set p1 waypoint 7 8 9");
        assertEquals("[MRU竞速]设置途径点坐标成功", last("P1"));
        run("P1 /jinsu get p1 startpoint", "P1 /jinsu get p1 endpoint", "P1 /jinsu get p1 waypoint");
        List<String> messages = received("P1");
        assertEquals(List.of("[MRU竞速]起点坐标为X=1, Y=2, Z=-3", "[MRU竞速]终点坐标为X=10, Y=64, Z=-4",
                "[MRU竞速]途径点坐标为X=7, Y=8, Z=9"), messages.subList(messages.size() - 3, messages.size()));
    }

    @Test
    void playerlistAndAlllist() {
        run("L1 /jinsu create l1", "L1 /jinsu get l1 playerlist");
        assertEquals("[MRU竞速]该竞速暂无玩家参与", last("L1"));
        run("L1 /jinsu join l1", "L1 /jinsu get l1 playerlist");
        assertEquals("[MRU竞速]参与玩家：L1", last("L1"));
        run("L1 /jinsu alllist");
        assertTrue(received("L1").contains("[MRU竞速]- l1 (1人)"));
    }

    @Test
    void distances() {
        // The expected 3.0 equals the distance from (0.5, 64.5, 3.5) to the start block's centre
        // (0.5, 64.5, 0.5); the end is 40 blocks away along X and is printed without a decimal.
        run("D1 at 0.5 64.5 3.5", "D1 /jinsu create d1", "D1 /jinsu set d1 startpoint 0 64 0",
                "D1 /jinsu set d1 endpoint 40 64 3", "D1 /jinsu get d1 startdis");
        assertEquals("[MRU竞速]您与起点的直线距离为3.0米", last("D1"));
        run("D1 /jinsu get d1 enddis");
        assertEquals("[MRU竞速]您与终点的直线距离为40米", last("D1"));
        run("D1 /jinsu get d1 waydis");
        assertEquals("[MRU竞速]未设置途径点坐标", last("D1"));
    }

    @Test
    void export() throws Exception {
        // Only E1 moves onto the endpoint before the ticks, so the export shows one finished
        // player, E1 in first place.
        run("E1 at 0 64 0", "E2 at 0 64 0", "E1 /jinsu create e1", "E1 /jinsu set e1 startpoint 1 2 3", "E1 /jinsu set e1 endpoint 9 64 0",
                "E1 /jinsu join e1", "E1 /jinsu join e1 E2", "E1 /jinsu ready", "E2 /jinsu ready", "E1 /jinsu start",
                "E1 at 9 64 0", "tick 20", "E1 /jinsu export e1");
        assertEquals("[MRU竞速]竞速e1数据已导出至 config/mru/mru_jinsu_e1.txt", last("E1"));
        String text = Files.readString(new File(EXPORT).toPath(), StandardCharsets.UTF_8);
        for (String line : List.of("起点坐标：X=1, Y=2, Z=3", "终点坐标：X=9, Y=64, Z=0", "途经点坐标：未设置",
                "参与玩家数量：2", "  - E2", "已准备玩家数量：2", "已完成玩家数量：1", "  第1名：E1",
                "是否激活：true", "是否已开始：true", "是否暂停：false")) {
            // Each expected line must be followed by a newline, so a longer value such as 20
            // cannot pass for 2.
            assertTrue(text.contains(line + "\n"), line);
        }
    }

    @Test
    void ticksShowDistancesAndFinish() {
        // After start, scores are the distance left to the end: T1 is 100 blocks short along X and
        // T2 is 10.
        run("T1 at 0.5 64.5 0.5", "T2 at 90.5 64.5 0.5", "T1 /jinsu create t1", "T1 /jinsu set t1 endpoint 100 64 0",
                "T1 /jinsu join t1", "T1 /jinsu join t1 T2", "T1 /jinsu ready", "T2 /jinsu ready", "T1 /jinsu start", "tick 20");
        assertEquals(Map.of("T1", 100, "T2", 10), scores("t1"));

        // 暂停时不更新也不判定完成
        run("T1 /jinsu pause", "T2 at 100 64 0", "tick 20");
        assertEquals(Map.of("T1", 100, "T2", 10), scores("t1"));
        assertFalse(last("T2").contains("恭喜"));

        // 终点 3 格之外不算完成，之内按到达顺序排名
        run("T1 /jinsu pause", "T1 at 104 64.5 0.5", "tick 20");
        assertEquals("[MRU竞速]竞速继续", last("T1"));
        assertEquals("恭喜你完成了竞速！排名：第1名", last("T2"));
        assertEquals(Map.of("T1", 3, "T2", -1), scores("t1"));
        // T1 is now within 3 blocks, so it finishes second and scores -2.
        run("T1 at 102 64 0", "tick 20");
        assertEquals("恭喜你完成了竞速！排名：第2名", last("T1"));
        assertEquals(Map.of("T1", -2, "T2", -1), scores("t1"));
    }

    @Test
    void serverStopClearsRacesAndSidebar() {
        run("X1 /jinsu create x1", "X1 /jinsu join x1", "X1 /jinsu ready", "X1 /jinsu start", "tick 20");
        class_269 scoreboard = host.getServer().method_3845();
        assertEquals("竞速: x1", scoreboard.getObjectiveForSlot(1).getDisplayName().getString());
        // Stopping drops every race, not just x1; each other test creates its own race, so none of
        // them relies on running before this one.
        host.stop();
        assertNull(scoreboard.getObjectiveForSlot(1));
        assertNull(scoreboard.method_1165("race_x1"));
        run("X1 /jinsu alllist");
        assertEquals("[MRU竞速]暂无进行中的竞速", last("X1"));
    }

    @Test
    void refusals() {
        // Commands on an unknown race, or from a player in no race, must be refused with a
        // message.
        run("F1 at 0 64 0", "F1 /jinsu join nope");
        assertEquals("[MRU竞速]竞速nope不存在或已开始", last("F1"));
        run("F1 /jinsu get nope endpoint");
        assertEquals("[MRU竞速]竞速nope不存在", last("F1"));
        run("F1 /jinsu ready");
        assertEquals("[MRU竞速]你没有参与任何竞速", last("F1"));
        run("F1 /jinsu start");
        assertEquals("[MRU竞速]你没有参与任何竞速", last("F1"));

        run("F1 /jinsu create f1", "F1 /jinsu join f1", "F1 /jinsu join f1");
        assertEquals("[MRU竞速]F1已在竞速中", last("F1"));
        run("F1 /jinsu join f1 Ghost");
        assertEquals("[MRU竞速]玩家Ghost不在线", last("F1"));
        run("F1 /jinsu get f1 endpoint");
        assertEquals("[MRU竞速]未设置终点坐标", last("F1"));
    }

    @Test
    void badInputRefused() {
        new File(ESCAPE).mkdirs();
        // The quotes let the slashes and dots pass as a single string argument.
        run("B1 /jinsu create \"a/../../../x\"", "B1 /jinsu export \"a/../../../x\"");
        assertEquals("[MRU竞速]导出失败，请检查控制台日志", last("B1"));
        assertFalse(new File("x.txt").exists());

        // Create with no race name must fail in parsing, before the mod runs.
        run("B1 /jinsu create");
        assertTrue(last("B1").startsWith("命令不完整"), last("B1"));
    }
}
