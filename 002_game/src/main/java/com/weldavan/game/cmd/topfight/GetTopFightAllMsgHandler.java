/*
 * Handles command 9217 by asking the top-fight helper to send all of its data to the user. A
 * non-zero result code is returned to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * The annotation ties the command code to the request class that the incoming message is expected
 * to carry.
 */
@CmdDeclare(cmdCode = 9217, requestClass = C2STopFightMsg.TopFightMsgRequest.class)
public class GetTopFightAllMsgHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightMsgRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightMsgRequest request) throws Throwable {

        // No request fields are read, so the result depends only on the user's state in the
        // helper.
        short code = TopFightHelper.getDefault().sendAllMessage(user);

        // A zero code ends the handler with no reply sent from here.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
