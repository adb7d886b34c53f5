/*
 * Handles command 10755 with the baby-book mission reward request. The day and mission id are
 * passed to the god-baby helper's getMissionReward, and any nonzero status it returns is sent back
 * as an error.
 */
package com.weldavan.game.cmd.godbaby;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodBabyBookMsg;
import com.weldavan.game.user.helper.PlayerGodBabyHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 10755, requestClass = C2SGodBabyBookMsg.BabyBookMissionRewardRequest.class)
public class GetGodBabyScoreRewardHandler extends AfterLogonCmdHandler<C2SGodBabyBookMsg.BabyBookMissionRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodBabyBookMsg.BabyBookMissionRewardRequest csGetGodBabyScoreReward) throws Throwable {
        // The helper takes the day first and the mission id second, matching its parameter order.
        short errorCode = PlayerGodBabyHelper.getDefault().getMissionReward(player, csGetGodBabyScoreReward.getDay(), csGetGodBabyScoreReward.getMissionId());
        if(errorCode != 0){
            this.sendErrorMsg(session, errorCode);
        }
    }
}
