/*
 * Forwards a shop refresh request to the wine battle helper's refresh method for the player. A
 * nonzero status code is sent back as an error through the user.
 */
package com.weldavan.game.cmd.activity.wineBattle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.user.helper.PlayerWineBattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14638, requestClass = C2SWineBattleMsg.WineBattleRefreshRoleRequest.class)
public class WineBattleRefreshShopHandler extends AfterLogonCmdHandler<C2SWineBattleMsg.WineBattleRefreshRoleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cm, C2SWineBattleMsg.WineBattleRefreshRoleRequest req) throws Throwable {
        // The request type is WineBattleRefreshRoleRequest, but none of its fields are read,
        // because refresh takes only the user.
        short code = PlayerWineBattleHelper.getDefault().refresh(user);

        // A zero code sends nothing from this handler.
        if (code != 0) {
            this.sendErrorMsg(user, code);
        }
    }
}
