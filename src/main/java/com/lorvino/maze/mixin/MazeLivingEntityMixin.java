/*
 * Hooks the start of the hurt and die methods of class_1309 entities. In hurt, a class_1642 whose
 * method_5526 source is a class_1667 and which carries a tag starting with "MazeZombie_" is killed
 * outright, and the damage call returns false. A class_1657 harmed by a class_1642 source defers
 * to MazeRules.onPlayerAttacked. In die, a class_3222 standing inside a maze has that maze's name
 * stored against its id in MazeEventHandler.
 */
package com.lorvino.maze.mixin;

import com.lorvino.maze.MazeEventHandler;
import com.lorvino.maze.logic.MazeManager;
import com.lorvino.maze.logic.MazeRules;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Supplementary mixin for LivingEntity to handle additional maze logic.
 */
@Mixin(class_1309.class)
public class MazeLivingEntityMixin {

    /**
     * Intercept attacks (including arrows/projectiles) for additional validation.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void maze_onHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets this mixin class, which is unrelated to class_1309 at
        // compile time, act as the target entity.
        class_1309 self = (class_1309) (Object) this;

        // Maze zombies hit by an arrow die at once; the normal damage is cancelled
        if ((Object) self instanceof class_1642 zombie && (Object) source.method_5526() instanceof class_1667) {
            for (String tag : zombie.method_5752()) {
                // The first matching tag ends the whole method through return, so the later player
                // check never runs for this entity.
                if (tag.startsWith("MazeZombie_")) {
                    zombie.method_6033(0.0F);
                    zombie.method_6078(source);
                    cir.setReturnValue(false);
                    return;
                }
            }
        }

        // Player attacked by zombie: the maze rules decide whether the damage applies
        if ((Object) self instanceof class_1657 player) {
            if (source.method_5529() instanceof class_1642) {
                boolean allowed = MazeRules.onPlayerAttacked(MazeManager.get(), player, source);
                if (!allowed) {
                    // When allowed is true, no return value is set and hurt continues normally.
                    cir.setReturnValue(false);
                }
            }
        }
    }

    /**
     * This hook is not cancellable and runs at HEAD, so the position lookup happens before the
     * rest of die executes.
     */
    @Inject(method = "die", at = @At("HEAD"))
    private void maze_onDie(class_1282 source, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if ((Object) self instanceof class_3222 player) {
            String mazeName = MazeManager.get().findMazeAtPosition(player.method_24515());
            // A null name means no maze at that position, so any previously recorded maze is kept.
            if (mazeName != null) {
                MazeEventHandler.setPlayerLastMaze(player.method_5667(), mazeName);
            }
        }
    }
}
