/*
 * Answers a wine battle info request by having the helper send all of its wine battle messages to
 * the user. The request's contents are ignored.
 */
package com.weldavan.game.cmd.activity.wineBattle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.user.helper.PlayerWineBattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14633, requestClass = C2SWineBattleMsg.GetWineBattleRequest.class)
public class GetWineBattleMsgHandler extends AfterLogonCmdHandler<C2SWineBattleMsg.GetWineBattleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cm, C2SWineBattleMsg.GetWineBattleRequest req) throws Throwable {
        // No status code is checked here, so this handler never sends an error reply, and an
        // exception would propagate out of doHandle.
        PlayerWineBattleHelper.getDefault().sendAllMsg(user);
    }
}
