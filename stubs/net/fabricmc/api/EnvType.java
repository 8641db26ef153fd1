// Fabric Loader EnvType 的替身：客户端或服务端
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
