/*
 * Routes command 524 to PlayerRoleHelper.washing for the user and the role id in the request, and
 * forwards any nonzero returned code to sendErrorMsg.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 武将洗练
 *
 */
@CmdDeclare(cmdCode = 524, requestClass = C2SRoleMsg.WashingRoleRequest.class)
public class WashingRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.WashingRoleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.WashingRoleRequest req) throws Throwable {
        short code = PlayerRoleHelper.getDefault().washing(user,req.getRoleId());
        // Zero is the only value that skips the error reply, and this method sends nothing else on
        // the session.
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
