// Stand-in for Create's ControlsMovementBehaviour (host), not the real mod.
package com.simibubi.create.content.contraptions.actors.trainControls;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;

public class ControlsMovementBehaviour implements MovementBehaviour {
}
