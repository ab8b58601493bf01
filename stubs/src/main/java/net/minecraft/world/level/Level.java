// Stand-in for Minecraft's Level (host); not the real game.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntBinaryOperator;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Blocks over a stone terrain, block entities and entities; a client level shares its server level's storage. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    /** The level owning the storage, time and terrain (this one for a server level). */
    protected final Level base;
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final Map<Integer, Entity> entities;
    protected IntBinaryOperator surface = (x, z) -> 64;
    protected final List<int[]> surfaceOverrides = new CopyOnWriteArrayList<>();
    protected long gameTime, dayTime;
    protected boolean thundering;

    protected Level(ResourceKey<Level> dimension, DimensionType type, boolean clientSide, @Nullable Level base) {
        this.dimension = dimension;
        this.dimensionType = type;
        this.clientSide = clientSide;
        this.base = base == null ? this : base;
        this.blocks = base == null ? new ConcurrentHashMap<>() : base.blocks;
        this.blockEntities = base == null ? new ConcurrentHashMap<>() : base.blockEntities;
        this.entities = base == null ? new ConcurrentHashMap<>() : base.entities;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return base.gameTime;
    }

    public boolean isDay() {
        // Vanilla judges by sky darkness, which rain and thunder also raise; here only the time
        // counts. For example, dayTime 37000 gives 13000, which is night.
        long t = base.dayTime % 24000;
        return !dimensionType.hasFixedTime() && (t < 13000 || t >= 23000);
    }

    public boolean isNight() {
        return !dimensionType.hasFixedTime() && !isDay();
    }

    public boolean isThundering() {
        return base.thundering;
    }

    /** Terrain height at x, z: stone from the minimum height up to it. */
    public int surface(int x, int z) {
        for (int i = base.surfaceOverrides.size() - 1; i >= 0; i--) {
            int[] r = base.surfaceOverrides.get(i);
            if (x >= r[0] && x <= r[2] && z >= r[1] && z <= r[3]) return r[4];
        }
        return base.surface.applyAsInt(x, z);
    }

    public int getMinBuildHeight() {
        // Fixed here for every dimension; vanilla takes the minimum from the dimension type, and
        // the Nether's minimum is 0.
        return -64;
    }

    public int getMaxBuildHeight() {
        // Fixed here; vanilla derives it from the dimension type, so the Nether's is 256.
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        // Vanilla returns void air outside the build height; here it is plain air. With the
        // default surface of 64, y 64 reads as stone, while y 65 and y -65 read as air.
        int y = pos.getY();
        return y >= getMinBuildHeight() && y <= surface(pos.getX(), pos.getZ())
            ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Stand-in: the block entities inside one chunk. */
    public Map<BlockPos, BlockEntity> blockEntitiesIn(ChunkPos c) {
        Map<BlockPos, BlockEntity> out = new java.util.HashMap<>();
        blockEntities.forEach((p, be) -> {
            if (p.getX() >> 4 == c.x && p.getZ() >> 4 == c.z) out.put(p, be);
        });
        return out;
    }

    /**
     * flags is ignored here: unlike vanilla with flags such as 3 or 11, there are no neighbour
     * updates, no client sync and no light updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!sameBlock) {
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.setRemoved();
            old.onRemove(this, pos, state, false);
        }
        if (state.getBlock() instanceof EntityBlock eb && !blockEntities.containsKey(pos)) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        if (!sameBlock) state.onPlace(this, pos, old, false);
        return true;
    }

    /**
     * Empty here; vanilla sends neighbour-changed updates to the blocks around pos.
     */
    public void blockUpdated(BlockPos pos, Block block) {
    }

    /** The stand-in has no data-driven registries. */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    /** A chunk is loaded when a player of this level is within 8 chunks (Chebyshev). */
    public boolean hasChunk(int cx, int cz) {
        for (Player p : players())
            if (Math.max(Math.abs(((int) Math.floor(p.getX()) >> 4) - cx), Math.abs(((int) Math.floor(p.getZ()) >> 4) - cz)) <= 8)
                return true;
        return false;
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Nullable
    public Entity getEntity(int id) {
        Entity e = entities.get(id);
        return e != null && e.isAlive() ? e : null;
    }

    /**
     * Always true here; vanilla's server level refuses an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity e) {
        e.setLevel(base);
        entities.put(e.getId(), e);
        return true;
    }

    public List<? extends Player> players() {
        return entities.values().stream().filter(e -> e instanceof Player && e.isAlive()).map(e -> (Player) e).toList();
    }

    /** Walks the blocks along the ray; every non-air block is a full cube. */
    public BlockHitResult clip(ClipContext c) {
        Vec3 a = c.getFrom(), b = c.getTo();
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        int x = (int) Math.floor(a.x), y = (int) Math.floor(a.y), z = (int) Math.floor(a.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy), tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.x : a.x - x) * tdx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.y : a.y - y) * tdy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.z : a.z - z) * tdz;
        Direction face = Direction.UP;
        double t = 0;
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!getBlockState(pos).isAir())
                return new BlockHitResult(new Vec3(a.x + dx * t, a.y + dy * t, a.z + dz * t), face, pos, false);
            t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += tdx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (t == ty) { y += sy; ty += tdy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { z += sz; tz += tdz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(b, face, BlockPos.containing(b));
    }

    /** Stand-in for a restart: takes over another level's world (blocks, terrain, time, entities; block entities reloaded). */
    public void copyWorldFrom(Level o) {
        blocks.putAll(o.blocks);
        surface = o.surface;
        surfaceOverrides.addAll(o.surfaceOverrides);
        gameTime = o.gameTime;
        dayTime = o.dayTime;
        thundering = o.thundering;
        o.entities.values().stream().filter(e -> !(e instanceof Player) && e.isAlive()).forEach(this::addFreshEntity);
        o.blockEntities.forEach((pos, be) -> {
            BlockState s = getBlockState(pos);
            BlockEntity n = s.getBlock() instanceof EntityBlock eb ? eb.newBlockEntity(pos, s) : null;
            if (n == null) return;
            n.loadWithComponents(be.saveWithoutMetadata(null), null);
            n.setLevel(this);
            blockEntities.put(pos, n);
        });
    }
}
