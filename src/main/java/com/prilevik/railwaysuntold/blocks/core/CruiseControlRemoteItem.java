/*
 * Stores a remote's link to a cruise control in the stack's custom data component: a "world" link
 * holds a block position and dimension, and a "train" link holds a train UUID and a position local
 * to that train. Linking happens on the server when a non-sneaking player uses the item on a
 * CruiseControlBlock. After that, plain use sends a toggle packet and sneaking use sends an
 * open-GUI packet, both built on the client from the stored link. The server can check a packet
 * against the stack with isLinkedTo. An "Active" flag is set per train through
 * updateRemoteActiveState and cleared by inventoryTick once the train's cruise control disengages.
 * Every accessor reads a copy of the tag, so each writer must store its edited copy back with
 * setCustomTag.
 */
package com.prilevik.railwaysuntold.blocks.core;

import com.prilevik.railwaysuntold.blocks.network.CruiseControlRemoteOpenGuiPacket;
import com.prilevik.railwaysuntold.blocks.network.CruiseControlRemoteTogglePacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public class CruiseControlRemoteItem extends Item {

    public CruiseControlRemoteItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Only the server edits the stack, so the client never changes its data on its own.
        if (level.isClientSide()) return;
        // Once per second, clear the active flag if the linked train's cruise control is no longer engaged
        if (level.getGameTime() % 20 != 0) return;
        // World links are never checked here, so their Active flag stays as it was last set.
        if (!isActive(stack)) return;
        if (!"train".equals(getLinkType(stack))) return;

        java.util.UUID trainId = getTrainId(stack);
        // A missing or unparsable train id counts as disengaged, so the flag is cleared.
        if (trainId == null || !com.prilevik.railwaysuntold.contraption.CruiseControlManager.isEngaged(trainId)) {
            setActive(stack, false);
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;

        ItemStack stack = context.getItemInHand();
        BlockState state = level.getBlockState(pos);

        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so the link and its
        // message happen once, on the server only.
        if (!player.isShiftKeyDown() && state.getBlock() instanceof CruiseControlBlock) {
            if (!level.isClientSide()) {
                linkToWorld(stack, pos, level);
                player.displayClientMessage(Component.translatable("message.railwaysuntold.cruise_control_remote.linked"), true);
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        // This branch works on any clicked block, including a CruiseControlBlock, as long as the
        // remote is already linked.
        if (player.isShiftKeyDown() && isLinked(stack)) {
            if (level.isClientSide()) {
                // The packet goes from client to server, so only the client sends it.
                sendOpenGuiPacket(stack);
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        // PASS lets the game go on to use(). For example, a sneaking click on a CruiseControlBlock
        // with an unlinked remote ends in use() showing the not-linked message.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        if (!isLinked(stack)) {
            if (!level.isClientSide()) {
                // The message is sent only from the server so the player does not see it twice.
                player.displayClientMessage(Component.translatable("message.railwaysuntold.cruise_control_remote.not_linked"), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        if (player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                sendOpenGuiPacket(stack);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }

        if (level.isClientSide()) {
            // Plain use toggles; the client only asks, and the server acts on the packet.
            sendTogglePacket(stack);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        if (!isLinked(stack)) {
            tooltipComponents.add(Component.translatable("item.railwaysuntold.cruise_control_remote.tooltip.not_linked"));
            return;
        }
        String linkType = getLinkType(stack);
        // A world link with no LinkX key has a null position and adds no line.
        if ("world".equals(linkType)) {
            BlockPos pos = getWorldPos(stack);
            if (pos != null) {
                tooltipComponents.add(Component.translatable("item.railwaysuntold.cruise_control_remote.tooltip.linked_world",
                        pos.getX(), pos.getY(), pos.getZ()));
            }
        } else if ("train".equals(linkType)) {
            tooltipComponents.add(Component.translatable("item.railwaysuntold.cruise_control_remote.tooltip.linked_train"));
        }
        // This is reached only for linked stacks, whatever the link type.
        if (isStopWhenOffTrain(stack)) {
            tooltipComponents.add(Component.translatable("gui.railwaysuntold.cruise_control.stop_when_off_on"));
        }
    }

    /**
     * copyTag returns a detached tag, so edits to it reach the stack only through setCustomTag. A
     * stack with no component yields an empty tag, whose getters return "", false or 0.
     */
    private static CompoundTag getCustomTag(ItemStack stack) {
        var customData = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.EMPTY);
        return customData.copyTag();
    }

    private static void setCustomTag(ItemStack stack, CompoundTag tag) {
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(tag));
    }

    public static boolean isLinked(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        // Link state rests only on the LinkType key, not on whether the position or id keys are
        // present.
        return tag.contains("LinkType");
    }

    public static String getLinkType(ItemStack stack) {
        return getCustomTag(stack).getString("LinkType");
    }

    /**
     * Returns null when the key is absent or its text is not a valid UUID, so callers must handle
     * null.
     */
    public static java.util.UUID getTrainId(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        if (!tag.contains("TrainId")) return null;
        try {
            return java.util.UUID.fromString(tag.getString("TrainId"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static BlockPos getWorldPos(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        // Only LinkX is checked; a missing LinkY or LinkZ reads as 0.
        if (!tag.contains("LinkX")) return null;
        return new BlockPos(tag.getInt("LinkX"), tag.getInt("LinkY"), tag.getInt("LinkZ"));
    }

    public static String getWorldDimension(ItemStack stack) {
        return getCustomTag(stack).getString("LinkDim");
    }

    public static BlockPos getLocalPos(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        // As with the world position, only LocalX decides whether a position is returned.
        if (!tag.contains("LocalX")) return null;
        return new BlockPos(tag.getInt("LocalX"), tag.getInt("LocalY"), tag.getInt("LocalZ"));
    }

    public static boolean isActive(ItemStack stack) {
        return getCustomTag(stack).getBoolean("Active");
    }

    public static void setActive(ItemStack stack, boolean active) {
        CompoundTag tag = getCustomTag(stack);
        tag.putBoolean("Active", active);
        setCustomTag(stack, tag);
    }

    /**
     * Scans every slot of the player's inventory and updates all remotes linked to this train.
     * trainId must not be null. A remote whose stored id is missing or malformed never matches.
     */
    public static void updateRemoteActiveState(ServerPlayer player, java.util.UUID trainId, boolean active) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack slot = player.getInventory().getItem(i);
            if (slot.getItem() instanceof CruiseControlRemoteItem) {
                if (!"train".equals(getLinkType(slot))) continue;
                java.util.UUID remoteTrainId = getTrainId(slot);
                if (trainId.equals(remoteTrainId)) {
                    setActive(slot, active);
                }
            }
        }
    }

    public static boolean isStopWhenOffTrain(ItemStack stack) {
        return getCustomTag(stack).getBoolean("StopWhenOffTrain");
    }

    public static void setStopWhenOffTrain(ItemStack stack, boolean value) {
        CompoundTag tag = getCustomTag(stack);
        tag.putBoolean("StopWhenOffTrain", value);
        setCustomTag(stack, tag);
    }

    /**
     * Removing the train keys keeps only one kind of link stored. Active and StopWhenOffTrain are
     * kept.
     */
    public static void linkToWorld(ItemStack stack, BlockPos pos, Level level) {
        CompoundTag tag = getCustomTag(stack);
        tag.putString("LinkType", "world");
        tag.putInt("LinkX", pos.getX());
        tag.putInt("LinkY", pos.getY());
        tag.putInt("LinkZ", pos.getZ());
        // The dimension is stored as its resource location text, for example
        // "minecraft:overworld".
        tag.putString("LinkDim", level.dimension().location().toString());
        tag.remove("TrainId");
        tag.remove("LocalX");
        tag.remove("LocalY");
        tag.remove("LocalZ");
        setCustomTag(stack, tag);
    }

    /**
     * The world keys are removed so that a later world check cannot match stale coordinates.
     */
    public static void linkToTrain(ItemStack stack, java.util.UUID trainId, BlockPos localPos) {
        CompoundTag tag = getCustomTag(stack);
        tag.putString("LinkType", "train");
        tag.putString("TrainId", trainId.toString());
        tag.putInt("LocalX", localPos.getX());
        tag.putInt("LocalY", localPos.getY());
        tag.putInt("LocalZ", localPos.getZ());
        tag.remove("LinkX");
        tag.remove("LinkY");
        tag.remove("LinkZ");
        tag.remove("LinkDim");
        setCustomTag(stack, tag);
    }

    /**
     * Only link keys are removed; the Active and StopWhenOffTrain flags survive.
     */
    public static void clearLink(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        tag.remove("LinkType");
        tag.remove("LinkX");
        tag.remove("LinkY");
        tag.remove("LinkZ");
        tag.remove("LinkDim");
        tag.remove("TrainId");
        tag.remove("LocalX");
        tag.remove("LocalY");
        tag.remove("LocalZ");
        setCustomTag(stack, tag);
    }

    /**
     * Whether the stack holds the link that a toggle or open-GUI packet names, by the payload rules
     * of sendTogglePacket, so the server acts only on the link the remote really stores.
     */
    public static boolean isLinkedTo(ItemStack stack, String linkType, BlockPos pos, String trainId, String dimension) {
        // linkType must not be null. A stored type that differs rejects at once, whatever the
        // other arguments are.
        if (!linkType.equals(getLinkType(stack))) return false;
        if ("world".equals(linkType)) {
            return pos.equals(getWorldPos(stack)) && dimension.equals(getWorldDimension(stack));
        }
        // Any type other than world or train ends here and returns false, because of the "train"
        // check.
        java.util.UUID tid = getTrainId(stack);
        return "train".equals(linkType) && tid != null && tid.toString().equals(trainId) && pos.equals(getLocalPos(stack));
    }

    /**
     * Builds the toggle payload from the stored link. A world link sends an empty trainId, and a
     * train link sends an empty dimension. Incomplete link data sends nothing.
     */
    private static void sendTogglePacket(ItemStack stack) {
        String linkType = getLinkType(stack);
        BlockPos pos;
        String trainId = "";
        String dimension = "";

        if ("world".equals(linkType)) {
            pos = getWorldPos(stack);
            dimension = getWorldDimension(stack);
            if (pos == null) return;
        } else if ("train".equals(linkType)) {
            java.util.UUID tid = getTrainId(stack);
            pos = getLocalPos(stack);
            if (tid == null || pos == null) return;
            trainId = tid.toString();
        } else {
            return;
        }

        PacketDistributor.sendToServer(new CruiseControlRemoteTogglePacket(linkType, pos, trainId, dimension));
    }

    /**
     * Uses the same payload rules as sendTogglePacket, so the server can check either packet with
     * isLinkedTo.
     */
    private static void sendOpenGuiPacket(ItemStack stack) {
        String linkType = getLinkType(stack);
        BlockPos pos;
        String trainId = "";
        String dimension = "";

        if ("world".equals(linkType)) {
            pos = getWorldPos(stack);
            dimension = getWorldDimension(stack);
            if (pos == null) return;
        } else if ("train".equals(linkType)) {
            java.util.UUID tid = getTrainId(stack);
            pos = getLocalPos(stack);
            if (tid == null || pos == null) return;
            trainId = tid.toString();
        } else {
            return;
        }

        PacketDistributor.sendToServer(new CruiseControlRemoteOpenGuiPacket(linkType, pos, trainId, dimension));
    }
}
