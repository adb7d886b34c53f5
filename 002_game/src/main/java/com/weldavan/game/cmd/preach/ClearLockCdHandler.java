/*
 * Maps command code 5124 to a ClearLockCdRequest and passes its pos to the preach-area helper's
 * clearLockCd, reporting any nonzero result code as an error.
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
 * 游历据点 - 清除锁定CD
 *
 */
@CmdDeclare(cmdCode = 5124, requestClass = C2SPreachAreaMsg.ClearLockCdRequest.class)
public class ClearLockCdHandler extends AfterLogonCmdHandler<C2SPreachAreaMsg.ClearLockCdRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPreachAreaMsg.ClearLockCdRequest request) throws Throwable {
        // The pos value is forwarded without any check, so range checks on it are left to
        // clearLockCd; a returned 0 sends nothing here.
        short result = PlayerPreachAreaHelper.getDefault().clearLockCd(user, request.getPos());
        if (result != 0) sendErrorMsg(session, result);
    }
}
