/*
 * Handles command 9237 by asking the top-fight helper for the user's history. If the helper
 * returns a non-zero code, that code is sent back to the session through sendErrorMsg.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9237, requestClass = C2STopFightMsg.TopFightHistoryRequest.class)
public class TopFightHistoryHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightHistoryRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightHistoryRequest request) throws Throwable {

        // Nothing from the request is read, so the user alone decides which history the helper
        // returns.
        short code = TopFightHelper.getDefault().getHistory(user);

        // A zero code returns with no reply sent from this method.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
