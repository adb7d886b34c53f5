/*
 * Handles command 9226 by passing the target player id and the request's index list to the
 * top-fight helper's challenge call. A non-zero result code is sent to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9226, requestClass = C2STopFightMsg.TopFightChallengeRequest.class)
public class TopFightChallengeHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightChallengeRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightChallengeRequest request) throws Throwable {

        // Both the player id and the index list are forwarded unchecked, so the helper must reject
        // an unknown player or an empty list.
        short code = TopFightHelper.getDefault().challenge(user, request.getPlayerId(), request.getIndexList());

        // Zero means the challenge call succeeded and no error is sent.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
