/*
 * Handles command 14368 by asking the time-limit gift helper to send its gift data to the user. A
 * non-zero short code from that call is forwarded to the session through sendErrorMsg.
 */
package com.weldavan.game.cmd.timelimit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerTimeLimitGiftHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取时限礼包界面
 */
@CmdDeclare(cmdCode = 14368, requestClass = C2SPrivilegeMsg.GetTimeLimitGiftRequest.class)
public class TimeLimitGiftHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.GetTimeLimitGiftRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SPrivilegeMsg.GetTimeLimitGiftRequest request) throws Throwable {

        // Nothing in the request is read; only the user is passed, and the returned code decides
        // whether an error follows.
        short code = PlayerTimeLimitGiftHelper.getDefault().sendGiftMsg(user);
        // Zero sends nothing further; any other value is reported exactly as returned.
        if(code != 0){
            sendErrorMsg(session,code);
        }
    }
}
