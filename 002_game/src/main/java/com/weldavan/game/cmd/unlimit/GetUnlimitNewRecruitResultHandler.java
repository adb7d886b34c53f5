/*
 * Shows the outcome of an unlimited recruit. PlayerUnlimitRecruitHelper.getResult works from the
 * user alone, since nothing in the request is read. A non-zero code it returns goes back to the
 * session as an error.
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
 * 展示抽卡结果的
 * 
 */
@CmdDeclare(cmdCode = 17924, requestClass = C2SUnlimitRecruitNewMsg.UnlimitResultNewRequest.class)
public class GetUnlimitNewRecruitResultHandler extends AfterLogonCmdHandler<C2SUnlimitRecruitNewMsg.UnlimitResultNewRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage, C2SUnlimitRecruitNewMsg.UnlimitResultNewRequest request) throws Throwable {
        short result = PlayerUnlimitRecruitHelper.getDefault().getResult(user);
        // Zero is treated as success and leaves the session untouched here.
        if (0 != result) {
            sendErrorMsg(session, result);
        }
    }
}
