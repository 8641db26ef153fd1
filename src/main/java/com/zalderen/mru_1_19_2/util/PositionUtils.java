package com.zalderen.mru_1_19_2.util;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public class PositionUtils {
    /**
     * 计算两个位置之间的距离
     * @param pos1 位置1
     * @param pos2 位置2
     * @return 两个位置之间的距离
     */
    public static double calculateDistance(class_243 pos1, class_243 pos2) {
        // There is no null check here, so both arguments must be non-null.
        return pos1.method_1022(pos2);
    }

    /**
     * 计算玩家与指定方块位置的距离
     * @param player 玩家
     * @param blockPos 方块位置
     * @return 玩家与方块位置的距离，如果参数无效则返回-1
     */
    public static double calculateDistance(class_3222 player, class_2338 blockPos) {
        // -1 marks missing input, and callers must treat negative results as unknown.
        // formatDistance prints them as "未知".
        if (player == null || blockPos == null) {
            return -1;
        }

        class_243 playerPos = player.method_19538();
        // The distance is measured to the block's centre: block (10, 64, -3) becomes (10.5, 64.5,
        // -2.5).
        class_243 blockCenterPos = new class_243(
            blockPos.method_10263() + 0.5,
            blockPos.method_10264() + 0.5,
            blockPos.method_10260() + 0.5
        );

        return calculateDistance(playerPos, blockCenterPos);
    }

    /**
     * 计算两个方块位置之间的距离
     * @param pos1 位置1
     * @param pos2 位置2
     * @return 两个位置之间的距离，如果参数无效则返回-1
     */
    public static double calculateDistance(class_2338 pos1, class_2338 pos2) {
        if (pos1 == null || pos2 == null) {
            return -1;
        }
        // The method_10262 value is treated as a squared distance, hence the square root.
        return Math.sqrt(pos1.method_10262(pos2));
    }

    /**
     * 检查玩家是否在指定范围内
     * @param player 玩家
     * @param referencePos 参考位置
     * @param maxDistance 最大距离
     * @return 玩家是否在指定范围内
     */
    public static boolean isPlayerInRange(class_3222 player, class_2338 referencePos, double maxDistance) {
        // This check is needed because the -1 sentinel from calculateDistance would otherwise
        // count as in range for any maxDistance of -1 or more.
        if (player == null || referencePos == null) {
            return false;
        }

        double distance = calculateDistance(player, referencePos);
        return distance <= maxDistance;
    }

    /**
     * 获取玩家的当前位置
     * @param player 玩家
     * @return 玩家的当前位置
     */
    public static class_243 getPlayerPosition(class_3222 player) {
        if (player == null) {
            return null;
        }
        return player.method_19538();
    }

    /**
     * 获取玩家脚下的方块位置
     * @param player 玩家
     * @return 玩家脚下的方块位置
     */
    public static class_2338 getPlayerStandingPosition(class_3222 player) {
        if (player == null) {
            return null;
        }

        class_243 pos = player.method_19538();
        // floor is used instead of a plain cast so that negative coordinates round down: x = -0.3
        // gives -1, not 0. Subtracting 0.5 from y maps y = 64.0 to 63 and y = 64.6 to 64.
        return new class_2338(
            (int) Math.floor(pos.field_1352),
            (int) Math.floor(pos.field_1351 - 0.5),
            (int) Math.floor(pos.field_1350)
        );
    }

    /**
     * 格式化距离显示
     * @param distance 距离
     * @return 格式化后的距离字符串
     */
    public static String formatDistance(double distance) {
        if (distance < 0) {
            return "未知";
        }

        // 如果距离小于10米，显示一位小数
        if (distance < 10) {
            return String.format("%.1f", distance);
        }
        // 否则显示整数
        else {
            return String.format("%.0f", distance);
        }
    }

    /**
     * 检查位置是否有效
     * @param pos 位置
     * @return 位置是否有效
     */
    public static boolean isValidPosition(class_2338 pos) {
        // Both bounds are inclusive, and null counts as invalid.
        return pos != null && pos.method_10264() >= -64 && pos.method_10264() <= 320;
    }
}
