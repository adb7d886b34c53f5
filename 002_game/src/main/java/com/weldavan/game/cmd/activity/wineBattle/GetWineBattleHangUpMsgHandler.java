/*
 * Asks the wine battle helper to calculate the player's hang-up state, and sends a nonzero status
 * code back to the client as an error.
 */
package com.weldavan.game.cmd.activity.wineBattle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.user.helper.PlayerWineBattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14634, requestClass = C2SWineBattleMsg.WineHangUpDropRequest.class)
public class GetWineBattleHangUpMsgHandler extends AfterLogonCmdHandler<C2SWineBattleMsg.WineHangUpDropRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cm, C2SWineBattleMsg.WineHangUpDropRequest req) throws Throwable {
        // The request's fields are not read, so only the user decides what calculateHangUp works
        // on.
        short code = PlayerWineBattleHelper.getDefault().calculateHangUp(user);

        if (code != 0) {
            // The error goes through the user overload of sendErrorMsg, not the session overload
            // that the roulette handlers use.
            this.sendErrorMsg(user, code);
        }
    }
}
