/*
 * Handles command 6159 by claiming, in one step and through RankHelper, the ranking rewards of the
 * request's type for the user. This differs from command 6157, which claims a single reward by id.
 */
package com.weldavan.game.cmd.rank;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRankMsg;
import com.weldavan.game.user.helper.RankHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 一键领取排行榜排名奖励
 */
@CmdDeclare(cmdCode = 6159,
        requestClass = C2SRankMsg.OneKeyReceiveRankRewardRequest.class)
public class OneKeyReceiveRankRewardHandler
        extends AfterLogonCmdHandler<C2SRankMsg.OneKeyReceiveRankRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SRankMsg.OneKeyReceiveRankRewardRequest request) throws Exception {
        // The request supplies only a type, not a reward id. Any nonzero status from the helper is
        // forwarded unchanged to the session as an error code.
        short errorCode = RankHelper.getDefault().oneKeyReceiveRankReward(user, request.getType());
        if (0 != errorCode) {
            sendErrorMsg(session, errorCode);
        }
    }
}
