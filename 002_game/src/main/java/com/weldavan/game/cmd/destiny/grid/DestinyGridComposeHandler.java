/*
 * Serves a request to combine destiny grids. The list of grid messages from the request goes to
 * PlayerDestinyGridHelper.compose. A zero status finishes silently, while any other status is
 * returned to the client as an error message.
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
 * 合成命运定数
 */
@CmdDeclare(cmdCode = 8454, requestClass = C2SDestinyGridMsg.DestinyGridComposeRequest.class)
public class DestinyGridComposeHandler extends AfterLogonCmdHandler<C2SDestinyGridMsg.DestinyGridComposeRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SDestinyGridMsg.DestinyGridComposeRequest r) throws Throwable {

        // The whole list is handed over in one call, so checks on the list, including an empty
        // one, are left to compose.
        short errorCode = PlayerDestinyGridHelper.getDefault().compose(user, r.getGridMsgList());
        if (errorCode == 0) {
            return;
        }

        // Only a nonzero status gets here, and it is sent to the session unchanged.
        sendErrorMsg(session, errorCode);
    }

}
