/*
 * Maps command code 5123 to an UnLockRequest and passes its pos to the preach-area helper's
 * unLockPos, relaying a nonzero result code as an error.
 */
package com.weldavan.game.cmd.preach;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPreachAreaMsg;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 游历据点 - 解锁据点请求
 *
 */
@CmdDeclare(cmdCode = 5123, requestClass = C2SPreachAreaMsg.UnLockRequest.class)
public class UnLockPosHandler extends AfterLogonCmdHandler<C2SPreachAreaMsg.UnLockRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPreachAreaMsg.UnLockRequest request) throws Throwable {
        // Any check on whether pos is valid or already unlocked is left to unLockPos; this method
        // only forwards its result.
        short result = PlayerPreachAreaHelper.getDefault().unLockPos(user, request.getPos());
        if (result != 0) sendErrorMsg(session, result);
    }
}
