/*
 * Sends chat text to players, always starting with a fixed prefix. One-player methods send through
 * the player's method_7353 with false as the second argument. Broadcast methods reach everyone
 * through the sender's method_5682() then method_3760().method_43514. Most methods differ only in
 * the formatting constant passed to method_10977. The ranking method instead builds one component
 * from differently styled parts. Every method silently does nothing when its player or sender is
 * null.
 */
package com.zalderen.mru_1_19_2.util;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;

public class MessageUtils {
    /**
     * Prepended with no separator, so message "已开始" shows as "[MRU竞速]已开始".
     */
    private static final String PREFIX = "[MRU竞速]";

    /**
     * 发送普通消息给玩家
     * @param player 玩家对象
     * @param message 消息内容
     */
    public static void sendMessage(class_3222 player, String message) {
        // Null player is ignored; a null message is still sent, as the text "null", because of
        // string concatenation.
        if (player != null) {
            player.method_7353(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1068)), false);
        }
    }

    /**
     * 发送成功消息给玩家
     * @param player 玩家对象
     * @param message 消息内容
     */
    public static void sendSuccessMessage(class_3222 player, String message) {
        // Same as sendMessage except for the method_10977 constant.
        if (player != null) {
            player.method_7353(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1060)), false);
        }
    }

    /**
     * 发送错误消息给玩家
     * @param player 玩家对象
     * @param message 消息内容
     */
    public static void sendErrorMessage(class_3222 player, String message) {
        // Same pattern with the method_10977 constant field_1061, which the ranking method also
        // uses for the rank number.
        if (player != null) {
            player.method_7353(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1061)), false);
        }
    }

    /**
     * 发送警告消息给玩家
     * @param player 玩家对象
     * @param message 消息内容
     */
    public static void sendWarningMessage(class_3222 player, String message) {
        // Same pattern again, differing only in the formatting constant.
        if (player != null) {
            player.method_7353(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1054)), false);
        }
    }

    /**
     * 发送信息消息给玩家
     * @param player 玩家对象
     * @param message 消息内容
     */
    public static void sendInfoMessage(class_3222 player, String message) {
        // Same pattern again, differing only in the formatting constant.
        if (player != null) {
            player.method_7353(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1078)), false);
        }
    }

    /**
     * 发送带有粗体的消息给玩家
     * @param player 玩家对象
     * @param message 消息内容
     * @param color 消息颜色
     */
    public static void sendBoldMessage(class_3222 player, String message, class_124 color) {
        // method_10982(true) adds bold before the caller-chosen color is applied; the color is
        // passed through unchecked.
        if (player != null) {
            player.method_7353(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10982(true).method_10977(color)), false);
        }
    }

    /**
     * 广播普通消息给所有玩家
     * @param sender 发送者
     * @param message 消息内容
     */
    public static void broadcastMessage(class_3222 sender, String message) {
        // Both checks are needed: sender.method_5682() can be null, and calling it twice relies on
        // the same result each time. With either one null, nothing is broadcast and the caller is
        // not told.
        if (sender != null && sender.method_5682() != null) {
            sender.method_5682().method_3760().method_43514(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1068)), false);
        }
    }

    /**
     * 广播成功消息给所有玩家
     * @param sender 发送者
     * @param message 消息内容
     */
    public static void broadcastSuccess(class_3222 sender, String message) {
        // Same guard and broadcast path as broadcastMessage, different formatting constant.
        if (sender != null && sender.method_5682() != null) {
            sender.method_5682().method_3760().method_43514(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1060)), false);
        }
    }

    /**
     * 广播错误消息给所有玩家
     * @param sender 发送者
     * @param message 消息内容
     */
    public static void broadcastError(class_3222 sender, String message) {
        // Same guard and broadcast path as broadcastMessage, different formatting constant.
        if (sender != null && sender.method_5682() != null) {
            sender.method_5682().method_3760().method_43514(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1061)), false);
        }
    }

    /**
     * 广播警告消息给所有玩家
     * @param sender 发送者
     * @param message 消息内容
     */
    public static void broadcastWarning(class_3222 sender, String message) {
        // Same guard and broadcast path as broadcastMessage, different formatting constant.
        if (sender != null && sender.method_5682() != null) {
            sender.method_5682().method_3760().method_43514(class_2561.method_43470(PREFIX + message).method_10862(class_2583.field_24360.method_10977(class_124.field_1054)), false);
        }
    }

    /**
     * 发送排名消息
     * @param player 玩家对象
     * @param playerName 玩家名称
     * @param rank 排名
     */
    public static void sendRankingMessage(class_3222 player, String playerName, int rank) {
        // Sent only to this player, not broadcast, even though it names playerName.
        if (player != null) {
            // 构建消息，玩家名为白色，"第"字为白色，排名数字为红色，"名"字为白色
            class_2561 message = class_2561.method_43470(PREFIX)
                    .method_10852(class_2561.method_43470(playerName)
                            .method_10862(class_2583.field_24360.method_10977(class_124.field_1068)))
                    .method_10852(class_2561.method_43470(" 第")
                            .method_10862(class_2583.field_24360.method_10977(class_124.field_1068)))
                    .method_10852(class_2561.method_43470(String.valueOf(rank))
                            .method_10862(class_2583.field_24360.method_10977(class_124.field_1061)))
                    .method_10852(class_2561.method_43470("名")
                            .method_10862(class_2583.field_24360.method_10977(class_124.field_1068)));
            // The prefix root has no style of its own; each appended child carries its own. Name
            // "p1" with rank 3 reads "[MRU竞速]p1 第3名", since only " 第" has a leading space.
            player.method_7353(message, false);
        }
    }
}
