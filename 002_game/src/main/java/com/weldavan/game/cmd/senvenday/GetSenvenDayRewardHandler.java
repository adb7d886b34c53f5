/*
 * Claims a seven-day sign-in reward chosen by the id in the request, through the shared seven-day
 * helper, and turns a nonzero result into an error reply.
 */
package com.weldavan.game.cmd.senvenday;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSenvenDayMsg.SevenDaySignRewardRequest;
import com.weldavan.game.user.helper.PlayerSenvenDayHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14346, requestClass = SevenDaySignRewardRequest.class)
public class GetSenvenDayRewardHandler extends AfterLogonCmdHandler<SevenDaySignRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, SevenDaySignRewardRequest data) throws Throwable {
        // The id is passed straight through without checks, so an unknown or repeated id is left
        // for getSignReward to reject with a nonzero code.
        short errorCode = PlayerSenvenDayHelper.getDefault().getSignReward(user, data.getId());
        if (errorCode != 0) {
            sendErrorMsg(session, errorCode);
        }
    }

}
