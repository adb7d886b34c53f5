/*
 * Handles command 10756, whose request type is the baby-book score reward request. The request id
 * goes to the god-baby helper's getScoreReward, and a nonzero result becomes an error reply.
 */
package com.weldavan.game.cmd.godbaby;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodBabyBookMsg;
import com.weldavan.game.user.helper.PlayerGodBabyHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 10756,  requestClass = C2SGodBabyBookMsg.BabyBookScoreRewardRequest.class)
public class GetGodBabyMissionRewardHandler extends AfterLogonCmdHandler<C2SGodBabyBookMsg.BabyBookScoreRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodBabyBookMsg.BabyBookScoreRewardRequest csGetGodBabyMissionReward) throws Throwable {
        // The reward claimed is the score reward, looked up by the single id field.
        short errorCode = PlayerGodBabyHelper.getDefault().getScoreReward(player, csGetGodBabyMissionReward.getId());
        // Only a nonzero status is reported, and it is passed through unchanged.
        if(errorCode != 0){
            this.sendErrorMsg(session, errorCode);
        }
    }
}
