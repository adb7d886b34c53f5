/*
 * Serves the one-key combine request. The client sends a list of quality values, and that list
 * goes to PlayerDestinyGridHelper.oneKeyCompose. A zero status ends the request quietly, and any
 * nonzero status goes back to the session as an error code.
 */
package com.weldavan.game.cmd.destiny.grid;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyGridMsg;
import com.weldavan.game.user.helper.PlayerDestinyGridHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 一键合成命运定数
 */
@CmdDeclare(cmdCode = 8456, requestClass = C2SDestinyGridMsg.DestinyGridOneKeyComposeRequest.class)
public class DestinyGridOneKeyComposeHandler
        extends AfterLogonCmdHandler<C2SDestinyGridMsg.DestinyGridOneKeyComposeRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SDestinyGridMsg.DestinyGridOneKeyComposeRequest r) throws Throwable {

        // Unlike the single combine request, grids are not named here, so the helper picks which
        // ones to combine from the given qualities.
        short errorCode = PlayerDestinyGridHelper.getDefault().oneKeyCompose(user, r.getQualitysList());
        if (errorCode == 0) {
            return;
        }

        // Reached only on failure, and it forwards the helper's status to the client unchanged.
        sendErrorMsg(session, errorCode);
    }

}
