// Fabric Loader EnvType 的替身：模组代码所属的一端
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
