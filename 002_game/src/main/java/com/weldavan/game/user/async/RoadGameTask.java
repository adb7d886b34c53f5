/*
 * Feeds each mission parameter in a MissionParams batch to RoadHelper.triggerGameMission for one
 * guild, always passing false as the third argument.
 */
package com.weldavan.game.user.async;

import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.user.helper.RoadHelper;

public class RoadGameTask implements Runnable {
    private MissionParams params;
    private int guildId;

    public RoadGameTask(MissionParams params, int guildId) {
        this.params = params;
        this.guildId = guildId;
    }

    @Override
    public void run() {
        // A single-entry batch is read by index, and any other size, including empty, goes through
        // the loop.
        if (params.size() == 1) {
            RoadHelper.getDefault().triggerGameMission(params.getMissionParam(0), guildId, false);
        } else {
            for (MissionParam param : params.getMissionParams()) {
                RoadHelper.getDefault().triggerGameMission(param, guildId, false);
            }
        }
    }
}
