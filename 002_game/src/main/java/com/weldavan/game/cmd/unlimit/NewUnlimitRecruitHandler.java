/*
 * Performs an unlimited recruit draw through PlayerUnlimitRecruitHelper.unlimitRecruit. The
 * request has no fields that are read, so the only input passed is the user.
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
 * 无限抽卡
 * 
 */
@CmdDeclare(cmdCode = 17922, requestClass = C2SUnlimitRecruitNewMsg.UnlimitRecruitNewRequest.class)
public class NewUnlimitRecruitHandler extends AfterLogonCmdHandler<C2SUnlimitRecruitNewMsg.UnlimitRecruitNewRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage, C2SUnlimitRecruitNewMsg.UnlimitRecruitNewRequest request) throws Throwable {
        short result = PlayerUnlimitRecruitHelper.getDefault().unlimitRecruit(user);
        // A non-zero code returned by the draw is forwarded as the error for this command.
        if (0 != result) {
            sendErrorMsg(session, result);
        }
    }
}
