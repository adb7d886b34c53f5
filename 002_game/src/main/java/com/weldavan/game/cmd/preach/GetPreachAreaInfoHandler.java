/*
 * Maps command code 5121 to a GetPreachAreaRequest and has the preach-area helper handle it for
 * the user, relaying any nonzero result code as an error.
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
 * 游历据点 - 获取据点信息请求
 *
 */
@CmdDeclare(cmdCode = 5121, requestClass = C2SPreachAreaMsg.GetPreachAreaRequest.class)
public class GetPreachAreaInfoHandler extends AfterLogonCmdHandler<C2SPreachAreaMsg.GetPreachAreaRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPreachAreaMsg.GetPreachAreaRequest request) throws Throwable {
        // No request field is read; getPreachArea works from the user alone, and only a nonzero
        // return leads to sendErrorMsg.
        short result = PlayerPreachAreaHelper.getDefault().getPreachArea(user);
        if (result != 0) sendErrorMsg(session, result);
    }
}
