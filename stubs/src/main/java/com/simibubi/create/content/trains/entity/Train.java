// Stand-in for Create's Train (host), not the real mod.
package com.simibubi.create.content.trains.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Speeds in blocks per tick; each tick the carriages move straight along their facing. */
public class Train {
    public static final float TOP_SPEED = 1.4f, ACCELERATION = 0.05f;
    public UUID id = UUID.randomUUID();
    public List<Carriage> carriages = new ArrayList<>();
    public double speed, targetSpeed, throttle = 1;
    public boolean manualTick;
    public UUID currentStation;

    public float maxSpeed() {
        return TOP_SPEED;
    }

    public void approachTargetSpeed(float accelerationMod) {
        double a = ACCELERATION * accelerationMod;
        speed = speed < targetSpeed ? Math.min(speed + a, targetSpeed) : Math.max(speed - a, targetSpeed);
    }

    public void leaveStation() {
        currentStation = null;
    }

    /** Without manual control this tick the train coasts to its target speed (0 once the driver lets go). */
    public void tick() {
        if (!manualTick) approachTargetSpeed(1);
        manualTick = false;
        for (Carriage c : carriages) {
            CarriageContraptionEntity e = c.anyAvailableEntity();
            if (e != null) e.setPos(e.position().add(e.facing.getStepX() * speed, 0, e.facing.getStepZ() * speed));
        }
    }

    @Override
    public String toString() {
        return "Train{" + id + ", speed=" + speed + ", targetSpeed=" + targetSpeed + "}";
    }
}
