/*
 * Handles command 8983 by looking up a formation for the player id carried in the request through
 * the god-fight helper. A nonzero status is reported as an error on the session.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8983, requestClass = C2SGodFightMsg.GodFightFormationRequest.class)
public class GetGodFightFormationHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GodFightFormationRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GodFightFormationRequest getFormationMsg) throws Throwable {
        // The requester and the looked-up player id are passed separately, so the target can
        // differ from the requester.
        short code = GodFightHelper2.getDefault().getFormation(player, getFormationMsg.getPlayerId());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
