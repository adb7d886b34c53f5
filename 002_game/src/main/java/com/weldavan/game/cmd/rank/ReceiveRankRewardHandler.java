/*
 * Handles command 6157 by claiming, through RankHelper, the single ranking reward named by the
 * request's reward id for the logged-in user.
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
 * 领取排行榜排名奖励
 *
 */
@CmdDeclare(cmdCode = 6157,
        requestClass = C2SRankMsg.ReceiveRankRewardRequest.class)
public class ReceiveRankRewardHandler
        extends AfterLogonCmdHandler<C2SRankMsg.ReceiveRankRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SRankMsg.ReceiveRankRewardRequest request) throws Exception {
        // The reward id is passed on without checks here. A nonzero short status is sent back via
        // sendErrorMsg, while zero sends nothing further from this method.
        short errorCode = RankHelper.getDefault().receiveRankRewards(user, request.getRewardId());
        if (0 != errorCode) {
            sendErrorMsg(session, errorCode);
        }
    }

}
