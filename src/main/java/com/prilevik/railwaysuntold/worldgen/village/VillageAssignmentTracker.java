/*
 * Maps village positions to the number of the head that took each one. assign and release run the
 * change callback only when the map actually changes, so the owner can mark its state dirty. save
 * writes one compound per village, holding its position and head number.
 */
package com.prilevik.railwaysuntold.worldgen.village;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Which head took which village; a village taken is handed to no other head unless given up.
 */
public class VillageAssignmentTracker {
    private final Map<BlockPos, Integer> assigned = new HashMap<>();
    private final Runnable onChange;

    public VillageAssignmentTracker(Runnable onChange) {
        this.onChange = onChange;
    }

    public boolean isAssigned(BlockPos village) {
        return assigned.containsKey(village);
    }

    public boolean assign(BlockPos village, int headNumber) {
        // putIfAbsent keeps the first owner: a second assign for a taken village, even by the same
        // head, returns false and fires no callback.
        if (assigned.putIfAbsent(village, headNumber) != null) return false;
        onChange.run();
        return true;
    }

    /**
     * Frees a village its head gave up on.
     */
    public void release(BlockPos village) {
        if (assigned.remove(village) != null) {
            onChange.run();
        }
    }

    public ListTag save() {
        ListTag list = new ListTag();
        assigned.forEach((pos, head) -> {
            CompoundTag tag = new CompoundTag();
            tag.putLong("Village", pos.asLong());
            tag.putInt("Head", head);
            list.add(tag);
        });
        return list;
    }

    public void load(CompoundTag tag) {
        // Reads the list under the Villages key of the given tag and adds it to what is already
        // held, without firing the callback.
        ListTag list = tag.getList("Villages", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            // If a village appears twice in the list, the head read last wins.
            assigned.put(BlockPos.of(list.getCompound(i).getLong("Village")), list.getCompound(i).getInt("Head"));
        }
    }
}
