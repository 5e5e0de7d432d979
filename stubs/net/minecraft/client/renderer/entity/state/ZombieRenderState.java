// Stand-in for the game: what a zombie renderer takes from the zombie for one frame.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState {
    public boolean isBaby;
}
