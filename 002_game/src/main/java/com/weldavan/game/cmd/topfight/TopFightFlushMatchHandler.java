/*
 * Handles command 9234 by asking the top-fight helper to refresh the user's challengers. A
 * non-zero code returned by that call is sent back on the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9234, requestClass = C2STopFightMsg.TopFightFlushMatchRequest.class)
public class TopFightFlushMatchHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightFlushMatchRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightFlushMatchRequest request) throws Throwable {

        // No fields of the request are read; the helper decides from the user's state whether a
        // refresh is allowed.
        short code = TopFightHelper.getDefault().flushChallengers(user);

        // A zero code leaves the handler without sending an error reply.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
