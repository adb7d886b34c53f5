/*
 * Handles command 9220 by passing the mission id from the request to the top-fight helper's
 * reward-receiving call. A non-zero result code from the helper is forwarded to the session as an
 * error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9220, requestClass = C2STopFightMsg.TopFightReceiveRewardRequest.class)
public class TopFightReceiveMissionHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightReceiveRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightReceiveRewardRequest request) throws Throwable {

        // The id goes to the helper unchecked, so a repeated or unknown id has to be caught there
        // and reported through the returned code.
        short code = TopFightHelper.getDefault().receiveReward(user, request.getId());

        // Only a non-zero code triggers sendErrorMsg.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
