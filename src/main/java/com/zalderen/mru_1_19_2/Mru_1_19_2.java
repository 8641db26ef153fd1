/*
 * Connects the race system to the Fabric server lifecycle. Commands are registered through the
 * command callback, the race and scoreboard singletons get the server when it starts, and both are
 * cleared when it stops. Each end-of-tick callback drives a periodic check: scoreboards are
 * refreshed, then every started, unpaused race with an end point is scanned for unfinished online
 * players near it. Each such player is marked finished, ranked, reported to the scoreboard and
 * sent a message.
 */
package com.zalderen.mru_1_19_2;

import com.zalderen.mru_1_19_2.command.RaceCommands;
import com.zalderen.mru_1_19_2.race.Race;
import com.zalderen.mru_1_19_2.race.RaceManager;
import com.zalderen.mru_1_19_2.scoreboard.RaceScoreboardManager;
import com.zalderen.mru_1_19_2.util.PositionUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mru_1_19_2 implements ModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("mru_1_19_2");
	
	/**
	 * Shared singleton instances: onServerStarting hands them the server and onServerStopping
	 * clears them, so they hold race state for one server run.
	 */
	private final RaceManager raceManager = RaceManager.getInstance();
	private final RaceScoreboardManager scoreboardManager = RaceScoreboardManager.getInstance();

	@Override
	public void onInitialize() {
		LOGGER.info("MRU竞速系统正在初始化...");

		// 注册命令
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			RaceCommands.register(dispatcher);
		});

		// 注册服务器事件
		ServerLifecycleEvents.SERVER_STARTING.register(this::onServerStarting);
		ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
		ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);

		// 注册服务器tick事件来检查玩家是否到达终点
		ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);

		LOGGER.info("MRU竞速系统初始化完成！");
	}

	/**
	 * SERVER_STARTING fires before the server begins ticking, so both managers already have the
	 * server when onServerTick first runs.
	 */
	private void onServerStarting(MinecraftServer server) {
		LOGGER.info("服务器正在启动，初始化竞速系统...");
		raceManager.setServer(server);
		scoreboardManager.setServer(server);
	}

	private void onServerStarted(MinecraftServer server) {
		LOGGER.info("服务器启动完成，竞速系统已就绪");
	}

	private void onServerStopping(MinecraftServer server) {
		LOGGER.info("服务器正在关闭，清理竞速数据...");
		// Scoreboards are removed first, while the race manager still holds its races.
		scoreboardManager.removeAllScoreboards();
		raceManager.clearAll();
	}

	private void onServerTick(MinecraftServer server) {
		// 每秒更新一次计分板和检查终点
		if (server.method_3780() % 20 == 0) { // 20 ticks = 1 second
			scoreboardManager.updateAllScoreboards();
			
			// 检查玩家是否到达终点
			checkPlayerFinishes(server);
		}
	}

	private void checkPlayerFinishes(MinecraftServer server) {
		for (Race race : raceManager.getActiveRaces()) {
			// Races that are not started, are paused or have no end point are skipped, so the
			// distance check never receives a null end point.
			if (!race.isStarted() || race.isPaused() || race.getEndPoint() == null) {
				continue;
			}

			class_2338 endPoint = race.getEndPoint();
			
			for (String playerName : race.getPlayers()) {
				// Finished players are skipped, so a player is not finished, ranked or messaged
				// again on later checks.
				if (race.isPlayerFinished(playerName)) {
					continue;
				}

				// The name lookup gives null for a player who is not online; such players are
				// skipped and checked again next time.
				class_3222 player = server.method_3760().method_14566(playerName);
				if (player != null) {
					double distanceToEndpoint = PositionUtils.calculateDistance(player, endPoint);
					
					// 如果玩家在终点3格范围内（允许一些误差）
					if (distanceToEndpoint <= 3.0) {
						race.playerFinished(playerName);
						// Read after playerFinished, so the position already counts this player.
						int position = race.getPlayerFinishPosition(playerName);
						
						// 更新计分板
						scoreboardManager.onPlayerFinish(race.getName(), playerName, position);
						
						// 给玩家发送完成消息
						player.method_7353(class_2561.method_43470("恭喜你完成了竞速！排名：第" + position + "名")
							.method_27694(style -> style.method_10977(class_124.field_1065).method_10982(true)), false);
					}
				}
			}
		}
	}
}
