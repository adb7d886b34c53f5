/*
 * Serves a request to claim a trophy-compass achievement reward. The request id goes to
 * PlayerCastorHelper.receiveAchievement, which returns a short status. Zero ends the request
 * quietly, and any other value is sent back to the session as an error code.
 */
package com.weldavan.game.cmd.castor;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SCastorMsg;
import com.weldavan.game.user.helper.PlayerCastorHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 奖杯罗盘-领取成就奖励
 *
 */
@CmdDeclare(cmdCode = 12292, requestClass = C2SCastorMsg.CastorAchievemntRequest.class)
public class CastorAchievemntHandler extends AfterLogonCmdHandler<C2SCastorMsg.CastorAchievemntRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SCastorMsg.CastorAchievemntRequest r) throws Throwable {
        // Zero is the success code. For example, a result of 0 returns at once, while a nonzero
        // result such as 3 goes on to sendErrorMsg unchanged.
        short errorCode = PlayerCastorHelper.getDefault().receiveAchievement(user, r.getId());
        if (errorCode == 0) {
            return;
        }
        // The helper's code is passed on as is, so the client receives the same number the helper
        // chose.
        sendErrorMsg(session, errorCode);
    }

}
