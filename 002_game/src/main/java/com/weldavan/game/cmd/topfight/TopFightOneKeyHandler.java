/*
 * Handles command 9221 by calling the top-fight helper's one-key battle for the user. If the
 * helper returns a non-zero code, it is sent to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9221, requestClass = C2STopFightMsg.TopFightOneKeyRequest.class)
public class TopFightOneKeyHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightOneKeyRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightOneKeyRequest request) throws Throwable {

        // The request has no fields read, so the helper decides from the user's state alone
        // whether the call goes ahead.
        short code = TopFightHelper.getDefault().oneKeyBattle(user);

        // Zero means success and no error is sent.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
