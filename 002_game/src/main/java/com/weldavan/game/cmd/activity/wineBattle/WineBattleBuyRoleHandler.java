/*
 * Buys a role at a client-chosen position through the wine battle helper. A nonzero status code
 * from buy is sent back as an error through the user.
 */
package com.weldavan.game.cmd.activity.wineBattle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.user.helper.PlayerWineBattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14636, requestClass = C2SWineBattleMsg.WineBattleBuyRoleRequest.class)
public class WineBattleBuyRoleHandler extends AfterLogonCmdHandler<C2SWineBattleMsg.WineBattleBuyRoleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cm, C2SWineBattleMsg.WineBattleBuyRoleRequest req) throws Throwable {
        // This handler does not check pos against any range before calling buy.
        short code = PlayerWineBattleHelper.getDefault().buy(user, req.getPos());

        // A zero code means the purchase went through, and no reply is sent from here.
        if (code != 0) {
            this.sendErrorMsg(user, code);
        }
    }
}
