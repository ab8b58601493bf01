// Stand-in for the host's train assembly and contraption clicks (what Create does in game), not the real game.
package standin;

import com.simibubi.create.Create;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraption;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

/** Assembles blocks into a one-carriage train and clicks blocks on contraptions; trains tick through Host.tickables. */
public final class Trains {
    static {
        Host.tickables.add(() -> Create.RAILWAYS.trains.values().forEach(Train::tick));
    }

    private Trains() {
    }

    /** The non-air blocks from min to max become a carriage (captured one by one, so the mixin runs) of a new train facing `facing`. */
    public static String assemble(ServerLevel level, BlockPos min, BlockPos max, Direction facing) {
        // Every non-air block in the box is taken, with none of the station, bogey or track checks
        // that Create's own train assembly requires.
        CarriageContraption c = new CarriageContraption(facing);
        c.anchor = min;
        List<BlockPos> taken = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            if (level.getBlockState(p).isAir()) continue;
            c.capture(level, p.immutable());
            taken.add(p.immutable());
        }
        if (taken.isEmpty()) return "nothing to assemble";
        taken.forEach(p -> level.setBlock(p, Blocks.AIR.defaultBlockState(), 3));
        Train train = new Train();
        Carriage carriage = new Carriage(train);
        CarriageContraptionEntity e = new CarriageContraptionEntity(level, c, facing, carriage);
        e.setPos(Vec3.atLowerCornerOf(min));
        carriage.entity = e;
        train.carriages.add(carriage);
        Create.RAILWAYS.trains.put(train.id, train);
        level.addFreshEntity(e);
        return "entity " + e.getId() + ", train " + train.id + ", " + taken.size() + " blocks, controls forward="
            + c.hasForwardControls() + " backward=" + c.hasBackwardControls() + " sideways=" + c.hasSidewaysControls();
    }

    /** Right-click on the contraption block at local: its MovingInteractionBehaviour, client side first, then server side. */
    public static void interact(ServerPlayer player, Entity entity, BlockPos local) {
        StructureBlockInfo info = entity instanceof AbstractContraptionEntity ce ? ce.getContraption().getBlocks().get(local) : null;
        MovingInteractionBehaviour b = info == null ? null : MovingInteractionBehaviour.REGISTRY.get(info.state().getBlock());
        if (b == null) {
            Log.add("[interact] nothing happens");
            return;
        }
        Host.syncClient();
        // The same behaviour object is called directly for both sides in turn, rather than the
        // click reaching the server as a packet from the client.
        b.handlePlayerInteraction(Host.localPlayer, InteractionHand.MAIN_HAND, local, (AbstractContraptionEntity) entity);
        b.handlePlayerInteraction(player, InteractionHand.MAIN_HAND, local, (AbstractContraptionEntity) entity);
        Host.runTasks();
        Host.syncClient();
    }
}
