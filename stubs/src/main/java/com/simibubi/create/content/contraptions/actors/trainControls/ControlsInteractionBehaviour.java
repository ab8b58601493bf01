// Stand-in for Create's ControlsInteractionBehaviour (host), not the real mod.
package com.simibubi.create.content.contraptions.actors.trainControls;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import standin.Log;

/** The player takes the controls (a second click lets go); recorded on the entity and in the log. */
public class ControlsInteractionBehaviour extends MovingInteractionBehaviour {
    @Override
    public boolean handlePlayerInteraction(Player player, InteractionHand activeHand, BlockPos localPos, AbstractContraptionEntity contraptionEntity) {
        if (player.level().isClientSide()) return true;
        boolean release = player.getUUID().equals(contraptionEntity.controllingPlayer);
        contraptionEntity.controllingPlayer = release ? null : player.getUUID();
        Log.add("[create] " + (release ? "released" : "took") + " the controls at " + localPos);
        return true;
    }
}
