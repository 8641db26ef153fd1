/*
 * Registers the "jinsu" command tree on a Brigadier dispatcher and routes each subcommand to a
 * static handler. Each handler reads its arguments from the CommandContext, calls the shared
 * RaceManager singleton and reports the outcome to the caller through MessageUtils. Handlers that
 * differ only by point kind share helpers keyed by a string (setPoint, getPoint, getDistance), so
 * a new point kind needs a literal in register plus a case in each helper. Optional arguments are
 * built as two executes branches, one of which passes null. Handlers replace that null with the
 * caller's own player, current race or standing position.
 */
package com.zalderen.mru_1_19_2.command;

import com.zalderen.mru_1_19_2.race.Race;
import com.zalderen.mru_1_19_2.race.RaceManager;
import com.zalderen.mru_1_19_2.util.ExportUtils;
import com.zalderen.mru_1_19_2.util.MessageUtils;
import com.zalderen.mru_1_19_2.util.PositionUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

/**
 * All members are static so that register can hand method references and lambdas straight to
 * Brigadier; the only state is the manager reference below.
 */
public class RaceCommands {
    /**
     * Fetched once when the class loads. Every handler reads and changes race state only through
     * this one instance, so a race created by one command is visible to all the others.
     */
    private static final RaceManager raceManager = RaceManager.getInstance();

    /**
     * Must run once against the dispatcher before any subcommand can be used. The argument names
     * used here ("raceName", "player", "pos") must match the names the handlers look up, or
     * StringArgumentType.getString throws when the command executes.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // StringArgumentType.string() accepts a single word or a quoted phrase, so race names
        // containing spaces must be quoted. raceName is required for create, delete, join, quit,
        // set, get and export, but optional for start, end and pause.
        dispatcher.register(class_2170.method_9247("jinsu")
                // 基础管理命令
                .then(class_2170.method_9247("create")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(RaceCommands::createRace)))
                .then(class_2170.method_9247("delete")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(RaceCommands::deleteRace)))
                
                // 运动员管理
                .then(class_2170.method_9247("join")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(ctx -> joinRace(ctx, null))
                                .then(class_2170.method_9244("player", StringArgumentType.string())
                                        .executes(ctx -> joinRace(ctx, StringArgumentType.getString(ctx, "player"))))))
                .then(class_2170.method_9247("quit")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(ctx -> quitRace(ctx, null))
                                .then(class_2170.method_9244("player", StringArgumentType.string())
                                        .executes(ctx -> quitRace(ctx, StringArgumentType.getString(ctx, "player"))))))
                
                // 准备相关
                .then(class_2170.method_9247("ready")
                        .executes(RaceCommands::ready))
                .then(class_2170.method_9247("unripe")
                        .executes(RaceCommands::unripe))
                .then(class_2170.method_9247("readylist")
                        .executes(RaceCommands::readyList))
                
                // 比赛状态控制
                .then(class_2170.method_9247("start")
                        .executes(ctx -> startRace(ctx, null))
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(ctx -> startRace(ctx, StringArgumentType.getString(ctx, "raceName")))))
                .then(class_2170.method_9247("end")
                        .executes(ctx -> endRace(ctx, null))
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(ctx -> endRace(ctx, StringArgumentType.getString(ctx, "raceName")))))
                .then(class_2170.method_9247("pause")
                        .executes(ctx -> pauseRace(ctx, null))
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(ctx -> pauseRace(ctx, StringArgumentType.getString(ctx, "raceName")))))
                
                // 坐标设置
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .then(class_2170.method_9247("startpoint")
                                        .executes(ctx -> setStartPoint(ctx, null))
                                        .then(class_2170.method_9244("pos", class_2262.method_9698())
                                                .executes(ctx -> setStartPoint(ctx, class_2262.method_9697(ctx, "pos")))))
                                .then(class_2170.method_9247("endpoint")
                                        .executes(ctx -> setEndPoint(ctx, null))
                                        .then(class_2170.method_9244("pos", class_2262.method_9698())
                                                .executes(ctx -> setEndPoint(ctx, class_2262.method_9697(ctx, "pos")))))
                                .then(class_2170.method_9247("waypoint")
                                        .executes(ctx -> setWayPoint(ctx, null))
                                        .then(class_2170.method_9244("pos", class_2262.method_9698())
                                                .executes(ctx -> setWayPoint(ctx, class_2262.method_9697(ctx, "pos")))))))
                
                // 信息查询
                .then(class_2170.method_9247("get")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .then(class_2170.method_9247("startpoint").executes(RaceCommands::getStartPoint))
                                .then(class_2170.method_9247("endpoint").executes(RaceCommands::getEndPoint))
                                .then(class_2170.method_9247("waypoint").executes(RaceCommands::getWayPoint))
                                .then(class_2170.method_9247("playerlist").executes(RaceCommands::getPlayerList))
                                .then(class_2170.method_9247("startdis").executes(RaceCommands::getStartDistance))
                                .then(class_2170.method_9247("enddis").executes(RaceCommands::getEndDistance))
                                .then(class_2170.method_9247("waydis").executes(RaceCommands::getWayDistance))))
                .then(class_2170.method_9247("alllist")
                        .executes(RaceCommands::getAllRaces))
                
                // 数据导出
                .then(class_2170.method_9247("export")
                        .then(class_2170.method_9244("raceName", StringArgumentType.string())
                                .executes(RaceCommands::exportRace)))
        );
    }

    // 基础管理命令实现
    private static int createRace(CommandContext<class_2168> context) {
        // The command returns 1 whether or not creation succeeded, so Brigadier counts it as
        // executed in both cases; a false result from createRace is reported as a duplicate name.
        String raceName = StringArgumentType.getString(context, "raceName");
        // The object obtained from method_44023 is the recipient of every reply this handler
        // sends.
        class_3222 player = context.getSource().method_44023();
        
        if (raceManager.createRace(raceName)) {
            MessageUtils.sendSuccessMessage(player, "创建" + raceName + "成功");
        } else {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "已存在");
        }
        return 1;
    }

    private static int deleteRace(CommandContext<class_2168> context) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        // Deletion happens entirely inside RaceManager; a false result is reported as an unknown
        // race name.
        if (raceManager.deleteRace(raceName)) {
            MessageUtils.sendSuccessMessage(player, "删除" + raceName + "成功");
        } else {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
        }
        return 1;
    }

    // 运动员管理实现
    private static int joinRace(CommandContext<class_2168> context, String targetPlayer) {
        // targetPlayer is null when the optional player argument was omitted, and in that case the
        // caller joins the race themselves.
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        // A non-null name is looked up through method_9211().method_3760().method_14566, and a
        // null result is treated as "not online".
        class_3222 target = targetPlayer == null ? player :
                context.getSource().method_9211().method_3760().method_14566(targetPlayer);
        
        // The literal "another" is exempt from the online check because it is a keyword rather
        // than a player name; the bulk-join branch below handles it.
        if (target == null && !"another".equals(targetPlayer)) {
            MessageUtils.sendErrorMessage(player, "玩家" + targetPlayer + "不在线");
            return 0;
        }

        // 检查是否是"another"
        if ("another".equals(targetPlayer)) {
            // The race must exist before the loop runs, because the loop never inspects what
            // joinRace returns for each player.
            Race race = raceManager.getRace(raceName);
            if (race == null) {
                MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
                return 0;
            }
            
            // 将所有在线玩家加入比赛
            for (class_3222 onlinePlayer : context.getSource().method_9211().method_3760().method_14571()) {
                if (!race.isPlayerInRace(onlinePlayer.method_5820())) {
                    raceManager.joinRace(raceName, onlinePlayer.method_5820());
                }
            }
            MessageUtils.broadcastSuccess(player, "加入竞速成功");
            return 1;
        }

        // 检查玩家是否已经在其他比赛中
        Race existingRace = raceManager.getPlayerRace(target.method_5820());
        if (existingRace != null) {
            MessageUtils.sendErrorMessage(player, target.method_5820() + "已在竞速中");
            return 0;
        }
        
        // A false result covers both an unknown race and a race that has already started, which is
        // why the message names both causes.
        if (raceManager.joinRace(raceName, target.method_5820())) {
            MessageUtils.sendSuccessMessage(player, "加入竞速" + raceName + "成功");
            // When the caller adds someone else, the target gets its own notice; the equals check
            // stops the caller from receiving the same message twice.
            if (!target.equals(player)) {
                MessageUtils.sendSuccessMessage(target, "加入竞速" + raceName + "成功");
            }
        } else {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在或已开始");
        }
        return 1;
    }

    private static int quitRace(CommandContext<class_2168> context, String targetPlayer) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        // The target is resolved in the same way as in joinRace: null means the caller, and any
        // other name is looked up among online players.
        class_3222 target = targetPlayer == null ? player :
                context.getSource().method_9211().method_3760().method_14566(targetPlayer);
        
        if (target == null && !"another".equals(targetPlayer)) {
            MessageUtils.sendErrorMessage(player, "玩家" + targetPlayer + "不在线");
            return 0;
        }

        // 检查是否是"another"
        if ("another".equals(targetPlayer)) {
            // For "another", every participant is removed and the race itself is then deleted, so
            // this works as a full teardown. A false result from kickAllPlayers is reported as a
            // missing race.
            if (raceManager.kickAllPlayers(raceName)) {
                MessageUtils.broadcastSuccess(player, "结束竞速成功");
                // 直接删除竞速
                raceManager.deleteRace(raceName);
            } else {
                MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
            }
            return 1;
        }
        
        // The race is named explicitly here, so membership is checked against that race only; a
        // false result is reported as not taking part in it.
        if (raceManager.quitRace(raceName, target.method_5820())) {
            MessageUtils.sendSuccessMessage(player, "退出" + raceName + "成功");
            if (!target.equals(player)) {
                MessageUtils.sendSuccessMessage(target, "退出" + raceName + "成功");
            }
        } else {
            MessageUtils.sendErrorMessage(player, "未参与竞速" + raceName);
        }
        return 1;
    }

    // 准备相关实现
    private static int ready(CommandContext<class_2168> context) {
        // ready and unripe take no race name. setPlayerReady locates the caller's race from the
        // name alone, and a false result means the caller is in no race.
        class_3222 player = context.getSource().method_44023();
        String playerName = player.method_5820();
        
        if (raceManager.setPlayerReady(playerName, true)) {
            MessageUtils.sendSuccessMessage(player, "准备成功，请等待其他玩家");
        } else {
            MessageUtils.sendErrorMessage(player, "你没有参与任何竞速");
        }
        return 1;
    }

    private static int unripe(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        String playerName = player.method_5820();
        
        if (raceManager.setPlayerReady(playerName, false)) {
            MessageUtils.sendSuccessMessage(player, "退出准备成功");
        } else {
            MessageUtils.sendErrorMessage(player, "你没有参与任何竞速");
        }
        return 1;
    }

    private static int readyList(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        // Shows only the caller's own race. Someone who is in no race cannot use this command to
        // inspect another race's readiness.
        Race race = raceManager.getPlayerRace(player.method_5820());
        
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "你没有参与任何竞速");
            return 0;
        }
        
        Set<String> readyPlayers = race.getReadyPlayers();
        if (readyPlayers.isEmpty()) {
            MessageUtils.sendMessage(player, "暂无准备好的玩家");
        } else {
            // Names are joined with ", " in the iteration order of the Set that Race returns, so
            // the order is not guaranteed to be stable.
            MessageUtils.sendMessage(player, "准备好的玩家：" + String.join(", ", readyPlayers));
        }
        return 1;
    }

    private static int startRace(CommandContext<class_2168> context, String raceName) {
        class_3222 player = context.getSource().method_44023();
        // With no explicit name, the caller's current race is used. A null result therefore means
        // no name was given and the caller is in no race.
        String actualRaceName = raceName != null ? raceName : 
                raceManager.getPlayerRaceName(player.method_5820());
        
        if (actualRaceName == null) {
            MessageUtils.sendErrorMessage(player, "你没有参与任何竞速");
            return 0;
        }
        
        // The race is fetched here, before RaceManager.startRace is asked to change state, because
        // the readiness check needs it.
        Race race = raceManager.getRace(actualRaceName);
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "竞速" + actualRaceName + "不存在");
            return 0;
        }
        
        // Start is refused while any participant is not ready. For example, with players A and B
        // joined and only A ready, isAllPlayersReady is false and the command returns 0.
        if (!race.isAllPlayersReady()) {
            MessageUtils.sendErrorMessage(player, "有玩家未准备");
            return 0;
        }
        
        // startRace can still fail after the readiness check, and that case gets a generic failure
        // message.
        if (raceManager.startRace(actualRaceName)) {
            MessageUtils.broadcastSuccess(player, "竞速开始！");
        } else {
            MessageUtils.sendErrorMessage(player, "竞速启动失败");
        }
        return 1;
    }

    private static int endRace(CommandContext<class_2168> context, String raceName) {
        class_3222 player = context.getSource().method_44023();
        // Uses the same null fallback to the caller's race as startRace.
        String actualRaceName = raceName != null ? raceName : 
                raceManager.getPlayerRaceName(player.method_5820());
        
        if (actualRaceName == null) {
            MessageUtils.sendErrorMessage(player, "你没有参与任何竞速");
            return 0;
        }
        
        // Unlike startRace, no existence or readiness check happens here, so an unknown name shows
        // up only as false from endRace.
        if (raceManager.endRace(actualRaceName)) {
            MessageUtils.broadcastError(player, "竞速结束");
        } else {
            MessageUtils.sendErrorMessage(player, "竞速结束失败");
        }
        return 1;
    }

    private static int pauseRace(CommandContext<class_2168> context, String raceName) {
        class_3222 player = context.getSource().method_44023();
        // Uses the same null fallback to the caller's race as startRace.
        String actualRaceName = raceName != null ? raceName : 
                raceManager.getPlayerRaceName(player.method_5820());
        
        if (actualRaceName == null) {
            MessageUtils.sendErrorMessage(player, "你没有参与任何竞速");
            return 0;
        }
        
        // pauseRace acts as a toggle. After it succeeds, the race is read again and isPaused
        // decides the announcement: true announces the pause, false announces the race continuing.
        if (raceManager.pauseRace(actualRaceName)) {
            Race race = raceManager.getRace(actualRaceName);
            if (race != null && race.isPaused()) {
                MessageUtils.broadcastError(player, "竞速已暂停");
            } else {
                MessageUtils.broadcastSuccess(player, "竞速继续");
            }
        } else {
            MessageUtils.sendErrorMessage(player, "竞速暂停失败");
        }
        return 1;
    }

    // 坐标设置实现
    private static int setStartPoint(CommandContext<class_2168> context, class_2338 pos) {
        return setPoint(context, "startpoint", pos);
    }

    private static int setEndPoint(CommandContext<class_2168> context, class_2338 pos) {
        return setPoint(context, "endpoint", pos);
    }

    private static int setWayPoint(CommandContext<class_2168> context, class_2338 pos) {
        return setPoint(context, "waypoint", pos);
    }

    /**
     * Shared by the three set subcommands. pointType must be one of the three literals passed by
     * the wrappers; an unmatched value matches no case, stores nothing and still returns 1.
     */
    private static int setPoint(CommandContext<class_2168> context, String pointType, class_2338 pos) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        Race race = raceManager.getRace(raceName);
        // The race is checked before the position is resolved, so an unknown race name never
        // triggers the PositionUtils lookup.
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
            return 0;
        }
        
        // A null pos means the coordinate argument was omitted, so the caller's standing position
        // from PositionUtils is stored instead.
        if (pos == null) {
            pos = PositionUtils.getPlayerStandingPosition(player);
        }
        
        switch (pointType) {
            case "startpoint" -> {
                race.setStartPoint(pos);
                MessageUtils.sendSuccessMessage(player, "设置起点坐标成功");
            }
            case "endpoint" -> {
                race.setEndPoint(pos);
                MessageUtils.sendSuccessMessage(player, "设置终点坐标成功");
            }
            case "waypoint" -> {
                race.setWayPoint(pos);
                MessageUtils.sendSuccessMessage(player, "设置途径点坐标成功");
            }
        }
        return 1;
    }

    // 信息查询实现
    private static int getStartPoint(CommandContext<class_2168> context) {
        return getPoint(context, "startpoint");
    }

    private static int getEndPoint(CommandContext<class_2168> context) {
        return getPoint(context, "endpoint");
    }

    private static int getWayPoint(CommandContext<class_2168> context) {
        return getPoint(context, "waypoint");
    }

    /**
     * Maps pointType to the matching getter and display name. Its keys are the same literals that
     * setPoint uses.
     */
    private static int getPoint(CommandContext<class_2168> context, String pointType) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        Race race = raceManager.getRace(raceName);
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
            return 0;
        }
        
        class_2338 pos;
        String pointName;
        switch (pointType) {
            case "startpoint" -> {
                pos = race.getStartPoint();
                pointName = "起点";
            }
            case "endpoint" -> {
                pos = race.getEndPoint();
                pointName = "终点";
            }
            case "waypoint" -> {
                pos = race.getWayPoint();
                pointName = "途径点";
            }
            // Returning here on an unknown type also satisfies Java's definite-assignment rule for
            // pos and pointName in the code that follows.
            default -> {
                return 0;
            }
        }
        
        // Prints method_10263, method_10264 and method_10260 as X, Y and Z. A point that was never
        // set comes back null and is reported as an error, but the command still returns 1.
        if (pos != null) {
            MessageUtils.sendMessage(player, pointName + "坐标为X=" + pos.method_10263() + 
                    ", Y=" + pos.method_10264() + ", Z=" + pos.method_10260());
        } else {
            MessageUtils.sendErrorMessage(player, "未设置" + pointName + "坐标");
        }
        return 1;
    }

    private static int getPlayerList(CommandContext<class_2168> context) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        Race race = raceManager.getRace(raceName);
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
            return 0;
        }
        
        // Lists all participants whether or not they are ready, in the Set's iteration order.
        Set<String> players = race.getPlayers();
        if (players.isEmpty()) {
            MessageUtils.sendMessage(player, "该竞速暂无玩家参与");
        } else {
            MessageUtils.sendMessage(player, "参与玩家：" + String.join(", ", players));
        }
        return 1;
    }

    // 距离计算实现
    private static int getStartDistance(CommandContext<class_2168> context) {
        // getDistance uses its own short keys ("start", "end", "way") rather than the point
        // literals, so these wrappers must pass exactly these strings.
        return getDistance(context, "start");
    }

    private static int getEndDistance(CommandContext<class_2168> context) {
        return getDistance(context, "end");
    }

    private static int getWayDistance(CommandContext<class_2168> context) {
        return getDistance(context, "way");
    }

    /**
     * Resolves the race and the stored point in the same way as getPoint, then measures from the
     * caller's current location to that point.
     */
    private static int getDistance(CommandContext<class_2168> context, String distanceType) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        Race race = raceManager.getRace(raceName);
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
            return 0;
        }
        
        class_2338 pos;
        String pointName;
        switch (distanceType) {
            case "start" -> {
                pos = race.getStartPoint();
                pointName = "起点";
            }
            case "end" -> {
                pos = race.getEndPoint();
                pointName = "终点";
            }
            case "way" -> {
                pos = race.getWayPoint();
                pointName = "途径点";
            }
            default -> {
                return 0;
            }
        }
        
        // An unset point returns 0 here, whereas getPoint returns 1 in the same situation.
        if (pos == null) {
            MessageUtils.sendErrorMessage(player, "未设置" + pointName + "坐标");
            return 0;
        }
        
        // The straight-line distance from the caller to the stored point is computed by
        // PositionUtils.calculateDistance. Rounding and formatting are left entirely to
        // PositionUtils.formatDistance.
        double distance = PositionUtils.calculateDistance(player, pos);
        MessageUtils.sendMessage(player, "您与" + pointName + "的直线距离为" + 
                PositionUtils.formatDistance(distance) + "米");
        return 1;
    }

    // 数据导出实现
    private static int exportRace(CommandContext<class_2168> context) {
        String raceName = StringArgumentType.getString(context, "raceName");
        class_3222 player = context.getSource().method_44023();
        
        Race race = raceManager.getRace(raceName);
        if (race == null) {
            MessageUtils.sendErrorMessage(player, "竞速" + raceName + "不存在");
            return 0;
        }
        
        // The file path in the success message is built here rather than returned by ExportUtils,
        // so it must be kept in step with wherever exportRace writes. For example, a race named
        // "cup" is reported as config/mru/mru_jinsu_cup.txt.
        if (ExportUtils.exportRace(race)) {
            MessageUtils.sendSuccessMessage(player, "竞速" + raceName + "数据已导出至 config/mru/mru_jinsu_" + raceName + ".txt");
        } else {
            // A false result from exportRace only points the caller to the server log; no further
            // detail is sent in chat.
            MessageUtils.sendErrorMessage(player, "导出失败，请检查控制台日志");
        }
        return 1;
    }

    private static int getAllRaces(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        // Lists only the races returned by getActiveRaces, which may be fewer than all the races
        // that have been created.
        List<Race> activeRaces = raceManager.getActiveRaces();
        
        if (activeRaces.isEmpty()) {
            MessageUtils.sendMessage(player, "暂无进行中的竞速");
        } else {
            MessageUtils.sendMessage(player, "进行中的竞速：");
            for (Race race : activeRaces) {
                // Sends one message per race with its player count; for example, a race named
                // "cup" with three participants appears as "- cup (3人)".
                MessageUtils.sendMessage(player, "- " + race.getName() + 
                        " (" + race.getPlayerCount() + "人)");
            }
        }
        return 1;
    }
}
