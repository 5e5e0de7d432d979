// Stand-in for the game: the model transform stack (the stand-in draws no geometry, so it holds nothing).
package com.mojang.blaze3d.vertex;

public class PoseStack {}
