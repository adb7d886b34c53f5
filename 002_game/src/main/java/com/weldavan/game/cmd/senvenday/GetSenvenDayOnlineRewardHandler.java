/*
 * Claims the seven-day online reward for the calling user through the shared seven-day helper, and
 * reports any nonzero result code to the session as an error.
 */
package com.weldavan.game.cmd.senvenday;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSenvenDayMsg.SevenDayOnlineRewardRequest;
import com.weldavan.game.user.helper.PlayerSenvenDayHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14347, requestClass = SevenDayOnlineRewardRequest.class)
public class GetSenvenDayOnlineRewardHandler extends AfterLogonCmdHandler<SevenDayOnlineRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, SevenDayOnlineRewardRequest data) throws Throwable {
        // No request field is used, so the helper works from the user's own state alone; zero
        // means success.
        short errorCode = PlayerSenvenDayHelper.getDefault().getOnlineReward(user);
        // On success this handler sends nothing itself; only failures produce a reply here.
        if (errorCode != 0) {
            sendErrorMsg(session, errorCode);
        }
    }

}
