/*
 * Claims a free reward in the up-quality mission feature by passing the id from the request and
 * the user to PlayerUpQualityMissionHelper.receiveFreeMsg.
 */
package com.weldavan.game.cmd.upquality;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUpQualityMsg;
import com.weldavan.game.user.helper.PlayerUpQualityMissionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * The request class named here is the same type as the handler's generic argument, which doHandle
 * receives.
 */
@CmdDeclare(cmdCode = 14443, requestClass = C2SUpQualityMsg.ReceiveFreeRequest.class)
public class ReceiveFreeRewardHandler extends AfterLogonCmdHandler<C2SUpQualityMsg.ReceiveFreeRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage, C2SUpQualityMsg.ReceiveFreeRequest request) throws Throwable {
        short result = PlayerUpQualityMissionHelper.getDefault().receiveFreeMsg(user,request.getId());
        // A non-zero result is sent back as the error, and success sends nothing from here.
        if (0 != result) {
            sendErrorMsg(session, result);
        }
    }
}
