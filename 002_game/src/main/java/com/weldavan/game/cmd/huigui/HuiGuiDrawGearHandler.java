/*
 * Handles command 18694. It calls drawAward on the PlayerHuiGuiGearHelper default instance with
 * only the user, so no request field reaches that call.
 */
package com.weldavan.game.cmd.huigui;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHuiGuiActivityMsg;
import com.weldavan.game.user.helper.PlayerHuiGuiGearHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 18694, requestClass = C2SHuiGuiActivityMsg.HuiGuiDrawGearRequest.class)
public class HuiGuiDrawGearHandler extends AfterLogonCmdHandler<C2SHuiGuiActivityMsg.HuiGuiDrawGearRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SHuiGuiActivityMsg.HuiGuiDrawGearRequest req)
            throws Throwable {
        short result = PlayerHuiGuiGearHelper.getDefault().drawAward(user);
        // A nonzero result becomes an error reply through sendErrorMsg. A zero result ends the
        // handler without this code sending anything, so any success reply must come from the
        // helper.
        if (result != 0) {
            sendErrorMsg(session, result);
        }
    }

}
