// Stand-in for the game: the camera of the frame being drawn (the stand-in places nothing by it).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
