/*
 * Client entry point whose initializer is empty, so it does no client-side setup.
 */
package com.zalderen.mru_1_19_2.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Mru_1_19_2Client implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// 这个入口点在客户端初始化时被调用
	}
}
