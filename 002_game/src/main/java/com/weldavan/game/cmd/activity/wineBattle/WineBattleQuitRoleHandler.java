/*
 * Passes a quit-role request for a client-given position to the wine battle helper. A nonzero
 * status code is reported as an error through the user.
 */
package com.weldavan.game.cmd.activity.wineBattle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.user.helper.PlayerWineBattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14637, requestClass = C2SWineBattleMsg.WineBattleQuitRoleRequest.class)
public class WineBattleQuitRoleHandler extends AfterLogonCmdHandler<C2SWineBattleMsg.WineBattleQuitRoleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cm, C2SWineBattleMsg.WineBattleQuitRoleRequest req) throws Throwable {
        // pos is not range-checked here, so quitRole receives exactly what the client sent.
        short code = PlayerWineBattleHelper.getDefault().quitRole(user, req.getPos());

        // Zero means success, and this handler then sends nothing.
        if (code != 0) {
            this.sendErrorMsg(user, code);
        }
    }
}
