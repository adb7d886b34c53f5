/*
 * Opens the unlimited recruit screen by asking PlayerUnlimitRecruitHelper to send its recruit
 * message to the user. No fields of the request are read.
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
 * 打开无限抽卡界面
 * 
 */
@CmdDeclare(cmdCode = 17921, requestClass = C2SUnlimitRecruitNewMsg.GetUnlimitRecruitNewRequest.class)
public class GetNewUnlimitRecruitMsgHandler extends AfterLogonCmdHandler<C2SUnlimitRecruitNewMsg.GetUnlimitRecruitNewRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage, C2SUnlimitRecruitNewMsg.GetUnlimitRecruitNewRequest request) throws Throwable {
        // This call returns no result code, so the handler has no error path of its own.
        PlayerUnlimitRecruitHelper.getDefault().sendUnlimitRecruitMsg(user);
    }
}
