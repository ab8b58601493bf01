// Stand-in for Minecraft's Entity (host); not the real game.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float fallDistance;
    private boolean removed, shiftKeyDown;
    private Pose pose = Pose.STANDING;
    protected final RandomSource random = RandomSource.create();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Does nothing in this stub, unlike Minecraft's base entity tick.
     */
    public void tick() {
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void copyPosition(Entity e) {
        position = e.position;
        yRot = e.yRot;
        xRot = e.xRot;
    }

    public Direction getDirection() {
        return switch ((int) Math.floor(yRot / 90.0 + 0.5) & 3) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /**
     * Every entity is 0.6 wide and 1.8 tall in this stub, whatever its type or pose, where
     * Minecraft takes the size from the entity type and pose.
     */
    public float getBbWidth() {
        return 0.6F;
    }

    public float getBbHeight() {
        return 1.8F;
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getY() + getEyeHeight(), getZ());
    }

    /**
     * partialTick is ignored and the eyes sit at the current position, where Minecraft
     * interpolates from the previous tick's position.
     */
    public Vec3 getEyePosition(float partialTick) {
        return getEyePosition();
    }

    /** Unit view vector from yaw and pitch. */
    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    /** The block looked at within the distance, from the eyes. */
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(partialTick);
        // The fluids flag is ignored and fluids are never hit, where Minecraft clips with
        // Fluid.ANY when fluids is true.
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(distance)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean isAlive() {
        return !removed;
    }

}
