/*
 * Handles command 526 by passing the user and the request's role id to PlayerRoleHelper.reborn,
 * then relaying any nonzero result code to the client session as an error.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 526, requestClass = C2SRoleMsg.RebornRoleRequest.class)
public class RebornRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.RebornRoleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.RebornRoleRequest req) throws Throwable {

        short code = PlayerRoleHelper.getDefault().reborn(user,req.getRoleId());
        // A zero code gets no reply here; every other value, negative ones included, goes to
        // sendErrorMsg.
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
