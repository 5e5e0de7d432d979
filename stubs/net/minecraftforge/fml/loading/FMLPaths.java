// Stand-in for Forge: the game's folders.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import host.Game;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Game.current().runDir.resolve("config"); }
}
