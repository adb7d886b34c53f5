/*
 * Handles command 18695. It passes the request's day to drawAward on the PlayerHuiGuiSignHelper
 * default instance, and a nonzero short result is returned to the session as an error code.
 */
package com.weldavan.game.cmd.huigui;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHuiGuiActivityMsg;
import com.weldavan.game.user.helper.PlayerHuiGuiSignHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 18695, requestClass = C2SHuiGuiActivityMsg.HuiGuiDrawSignRequest.class)
public class HuiGuiDrawSignHandler extends AfterLogonCmdHandler<C2SHuiGuiActivityMsg.HuiGuiDrawSignRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SHuiGuiActivityMsg.HuiGuiDrawSignRequest req)
            throws Throwable {
        // The day is forwarded unchecked. A zero result means no message is sent from this
        // handler.
        short result = PlayerHuiGuiSignHelper.getDefault().drawAward(user, req.getDay());
        if (result != 0) {
            sendErrorMsg(session, result);
        }
    }

}
