/*
 * Records a cheat report for the user by handing the request's text to
 * PlayerCheatProvider.addCheat.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.db.user.PlayerCheatProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 作弊
 */
@CmdDeclare(cmdCode = 293,
    requestClass = C2SUserMsg.CheatRequest.class)
public class CheatHandler extends AfterLogonCmdHandler<C2SUserMsg.CheatRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
            C2SUserMsg.CheatRequest request) throws Throwable {
        // No result from addCheat is checked, so the client gets no reply or error from this
        // handler.
        PlayerCheatProvider.getDefault().addCheat(user, request.getText());
    }
}
