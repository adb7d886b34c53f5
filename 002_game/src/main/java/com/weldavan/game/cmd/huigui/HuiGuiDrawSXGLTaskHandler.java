/*
 * Handles command 18698. It hands the request's day and missionId to getMissionReward on the
 * PlayerHuiGuiSXGLHelper default instance and turns a nonzero short result into an error sent back
 * to the session.
 */
package com.weldavan.game.cmd.huigui;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHuiGuiActivityMsg;
import com.weldavan.game.user.helper.PlayerHuiGuiSXGLHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 18698, requestClass = C2SHuiGuiActivityMsg.HuiGuiSXGLMissionRewardRequest.class)
public class HuiGuiDrawSXGLTaskHandler extends AfterLogonCmdHandler<C2SHuiGuiActivityMsg.HuiGuiSXGLMissionRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SHuiGuiActivityMsg.HuiGuiSXGLMissionRewardRequest req)
            throws Throwable {
        // The arguments go in the order day, then missionId, and this handler checks neither value
        // before the call.
        short result = PlayerHuiGuiSXGLHelper.getDefault().getMissionReward(user, req.getDay(), req.getMissionId());
        // A zero result ends the handler silently, while any other code is sent as an error.
        if (result != 0) {
            sendErrorMsg(session, result);
        }
    }

}
