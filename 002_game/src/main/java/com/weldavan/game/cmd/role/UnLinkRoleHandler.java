/*
 * Routes command 523 to PlayerRoleHelper.unlinkRole for the role id named in the request and
 * reports a nonzero result through sendErrorMsg.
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
 * 分解武将
 *
 */
@CmdDeclare(cmdCode = 523, requestClass = C2SRoleMsg.UnLinkRoleRequest.class)
public class UnLinkRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.UnLinkRoleRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.UnLinkRoleRequest req) throws Throwable {
        short code = PlayerRoleHelper.getDefault().unlinkRole(user,req.getRoleId());
        // The code is checked only after unlinkRole returns, so this handler does not undo
        // anything the helper changed when an error code comes back.
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
