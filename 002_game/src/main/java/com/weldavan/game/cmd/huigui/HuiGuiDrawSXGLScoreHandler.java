/*
 * Handles command 18699. It forwards the request's id to getScoreReward on the
 * PlayerHuiGuiSXGLHelper default instance, then relays any nonzero short result to the session as
 * an error.
 */
package com.weldavan.game.cmd.huigui;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHuiGuiActivityMsg;
import com.weldavan.game.user.helper.PlayerHuiGuiSXGLHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 18699, requestClass = C2SHuiGuiActivityMsg.HuiGuiSXGLScoreRewardRequest.class)
public class HuiGuiDrawSXGLScoreHandler extends AfterLogonCmdHandler<C2SHuiGuiActivityMsg.HuiGuiSXGLScoreRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SHuiGuiActivityMsg.HuiGuiSXGLScoreRewardRequest req)
            throws Throwable {
        // The id goes to the helper exactly as read from the request, with no check in this
        // handler.
        short result = PlayerHuiGuiSXGLHelper.getDefault().getScoreReward(user, req.getId());
        // Only zero counts as success, and then nothing is sent from here.
        if (result != 0) {
            sendErrorMsg(session, result);
        }
    }

}
