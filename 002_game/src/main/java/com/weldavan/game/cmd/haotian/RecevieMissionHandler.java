/*
 * Handles command code 7958 by passing the user and the request's id to
 * HaotianTowerHelper.recevieMission, then checking the short it returns.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取任务
 * 
 *
 */
@CmdDeclare(cmdCode = 7958, requestClass = C2SHaotianTowerMsg.HaotianReceiveMissionRequest.class)
public class RecevieMissionHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianReceiveMissionRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianReceiveMissionRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().recevieMission(user, request.getId());
        // The id is forwarded without a check here; a nonzero result is sent to the session
        // unchanged through sendErrorMsg, and zero produces no message from this handler.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
