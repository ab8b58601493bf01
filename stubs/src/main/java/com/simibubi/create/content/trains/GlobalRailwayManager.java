// Stand-in for Create's GlobalRailwayManager (host), not the real mod.
package com.simibubi.create.content.trains;

import com.simibubi.create.content.trains.entity.Train;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalRailwayManager {
    public Map<UUID, Train> trains = new ConcurrentHashMap<>();
}
