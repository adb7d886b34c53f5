/*
 * Handles command 8984 the same way as the current-formation request, but calls
 * getFormationHistory with the requester and the player id from the request. A nonzero status is
 * sent back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8984, requestClass = C2SGodFightMsg.GodFightFormationHistoryRequest.class)
public class GetGodFightFormationHistoryHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GodFightFormationHistoryRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GodFightFormationHistoryRequest getFormationMsg) throws Throwable {
        short code = GodFightHelper2.getDefault().getFormationHistory(player, getFormationMsg.getPlayerId());
        // When the status is zero, this handler sends nothing itself; it only replies in the error
        // case.
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
