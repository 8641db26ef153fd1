/*
 * Writes a text snapshot of one Race into its own file under config/mru and reports success as a
 * boolean instead of throwing. The race name sets the file name and is checked so the file stays
 * inside the export directory before anything is written. The file then gets fixed sections in a
 * set order: header, the three points, players, ready players, finish order and status flags.
 */
package com.zalderen.mru_1_19_2.util;

import com.zalderen.mru_1_19_2.race.Race;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2338;

public class ExportUtils {
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final String EXPORT_DIR = "config/mru";

    /**
     * 导出竞速数据到txt文件
     * @param race 竞速对象
     * @return 导出是否成功
     */
    public static boolean exportRace(Race race) {
        // A null race returns false without touching the disk.
        if (race == null) {
            return false;
        }

        try {
            // 创建导出目录
            File exportDir = new File(EXPORT_DIR);
            if (!exportDir.exists()) {
                // The mkdirs result is ignored; if the directory cannot be created, the FileWriter
                // below throws IOException and the method returns false.
                exportDir.mkdirs();
            }

            // 创建文件名
            String fileName = EXPORT_DIR + "/mru_jinsu_" + race.getName() + ".txt";
            // The race name goes straight into the file name, e.g. "test" gives
            // config/mru/mru_jinsu_test.txt; FileWriter truncates, so exporting the same name
            // again overwrites it.
            File file = new File(fileName);
            // Rejects names that resolve outside the directory, e.g. "/../../x" canonicalises to
            // config/x.txt and returns false; Path.startsWith compares whole elements, so a
            // sibling like config/mru2 also fails.
            if (!file.getCanonicalFile().toPath().startsWith(exportDir.getCanonicalFile().toPath())) {
                return false;
            }

            // 写入文件
            try (FileWriter writer = new FileWriter(file)) {
                writer.write("=== MRU 竞速数据导出 ===\n");
                // Timestamp uses the JVM's default time zone.
                writer.write("导出时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n");
                writer.write("竞速名称：" + race.getName() + "\n");
                writer.write("\n");

                // 导出坐标信息
                writer.write("=== 坐标信息 ===\n");
                // 起点坐标
                class_2338 startPoint = race.getStartPoint();
                // Each point prints its three coordinates as X, Y, Z, or 未设置 when the getter
                // returns null.
                if (startPoint != null) {
                    writer.write("起点坐标：X=" + startPoint.method_10263() + ", Y=" + startPoint.method_10264() + ", Z=" + startPoint.method_10260() + "\n");
                } else {
                    writer.write("起点坐标：未设置\n");
                }
                // 终点坐标
                class_2338 endPoint = race.getEndPoint();
                if (endPoint != null) {
                    writer.write("终点坐标：X=" + endPoint.method_10263() + ", Y=" + endPoint.method_10264() + ", Z=" + endPoint.method_10260() + "\n");
                } else {
                    writer.write("终点坐标：未设置\n");
                }
                // 途经点坐标
                class_2338 wayPoint = race.getWayPoint();
                if (wayPoint != null) {
                    writer.write("途经点坐标：X=" + wayPoint.method_10263() + ", Y=" + wayPoint.method_10264() + ", Z=" + wayPoint.method_10260() + "\n");
                } else {
                    writer.write("途经点坐标：未设置\n");
                }
                writer.write("\n");

                // 导出玩家信息
                writer.write("=== 玩家信息 ===\n");
                Set<String> players = race.getPlayers();
                // getPlayers() must not return null; the resulting NullPointerException is not
                // caught here and propagates to the caller.
                writer.write("参与玩家数量：" + players.size() + "\n");
                if (!players.isEmpty()) {
                    writer.write("参与玩家列表：\n");
                    // Listing order follows the Set's own iteration order.
                    for (String player : players) {
                        writer.write("  - " + player + "\n");
                    }
                } else {
                    writer.write("参与玩家列表：无\n");
                }
                writer.write("\n");

                // 导出准备状态
                writer.write("=== 准备状态 ===\n");
                Set<String> readyPlayers = race.getReadyPlayers();
                writer.write("已准备玩家数量：" + readyPlayers.size() + "\n");
                if (!readyPlayers.isEmpty()) {
                    writer.write("已准备玩家：\n");
                    for (String player : readyPlayers) {
                        writer.write("  - " + player + "\n");
                    }
                } else {
                    writer.write("已准备玩家：无\n");
                }
                writer.write("\n");

                // 导出完成顺序
                writer.write("=== 完成顺序 ===\n");
                Map<String, Integer> finishOrder = race.getFinishOrder();
                // Unlike the two sections above, the count line is written only when the map is
                // non-empty.
                if (!finishOrder.isEmpty()) {
                    writer.write("已完成玩家数量：" + finishOrder.size() + "\n");
                    for (Map.Entry<String, Integer> entry : finishOrder.entrySet()) {
                        // The rank comes from the map value and the order from the map's
                        // iteration, not a sort, e.g. entry ("p1", 2) prints "  第2名：p1".
                        writer.write("  第" + entry.getValue() + "名：" + entry.getKey() + "\n");
                    }
                } else {
                    writer.write("已完成玩家：无\n");
                }
                writer.write("\n");

                // 导出竞速状态
                writer.write("=== 竞速状态 ===\n");
                writer.write("是否激活：" + race.isActive() + "\n");
                writer.write("是否已开始：" + race.isStarted() + "\n");
                writer.write("是否暂停：" + race.isPaused() + "\n");
            }

            // Reached only after the writer has closed successfully.
            return true;
        } catch (IOException e) {
            // The trace goes to standard error; callers only see false.
            e.printStackTrace();
            return false;
        }
    }
}
