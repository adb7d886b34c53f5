/*
 * Handles the confirm request for an unlimited recruit pool. The request's comfirm value goes to
 * PlayerUnlimitRecruitHelper.recruitConfirm along with the user and a fixed false third argument.
 * A non-zero result is reported as an error.
 */
package com.weldavan.game.cmd.unlimit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SUnlimitRecruitNewMsg;
import com.weldavan.game.user.helper.PlayerUnlimitRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 关闭某卡池的 再也不显示、、
 * 
 */
@CmdDeclare(cmdCode = 17923, requestClass = C2SUnlimitRecruitNewMsg.UnlimitRecruitNewConfirmRequest.class)
public class NewUnlimitRecruitComfimHandler extends AfterLogonCmdHandler<C2SUnlimitRecruitNewMsg.UnlimitRecruitNewConfirmRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage, C2SUnlimitRecruitNewMsg.UnlimitRecruitNewConfirmRequest request) throws Throwable {
        short result = PlayerUnlimitRecruitHelper.getDefault().recruitConfirm(user, request.getComfirm(), false);
        // A non-zero code is sent as-is through sendErrorMsg on the session.
        if (0 != result) {
            sendErrorMsg(session, result);
        }
    }
}
