/*
 * Handles command 9239 by passing a season, a group id and a player id from the request to the
 * top-fight helper's season formation lookup. A non-zero code returned by the helper is sent to
 * the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9239, requestClass = C2STopFightMsg.TopFightFormationHistoryRequest.class)
public class TopFightFormationHistoryHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightFormationHistoryRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightFormationHistoryRequest request) throws Throwable {

        // The three values are forwarded in that order and are not checked here, so out-of-range
        // seasons or groups rely on the helper to return a code.
        short code = TopFightHelper.getDefault().getSeasonFormation(user, request.getSeason(), request.getGroupId(), request.getPlayerId());

        // Only a non-zero result produces an error reply.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
