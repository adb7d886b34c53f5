/*
 * Handles command 9228 by asking the top-fight helper for the formation of the player named in the
 * request. Any non-zero result code from the helper is forwarded to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9228, requestClass = C2STopFightMsg.TopFightFormationRequest.class)
public class TopFightFormationHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightFormationRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightFormationRequest request) throws Throwable {

        // The player id is passed through unchanged, so an id that matches no player has to be
        // handled by the helper's return code.
        short code = TopFightHelper.getDefault().getFormation(user, request.getPlayerId());

        // Zero sends nothing further from here; any other code is reported as returned.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
