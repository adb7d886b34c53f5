/*
 * Routes command 517 to PlayerRoleHelper.upLevel, passing the role id, count and upLevel fields
 * from the request unchanged, and reports a nonzero result as an error.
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
 * 提升武将等级
 *
 */
@CmdDeclare(cmdCode = 517, requestClass = C2SRoleMsg.UpRoleLevelRequest.class)
public class UpRoleLevelHandler extends AfterLogonCmdHandler<C2SRoleMsg.UpRoleLevelRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.UpRoleLevelRequest req) throws Throwable {

        // The three request fields are passed by position after the user, in the order role id,
        // count, upLevel, and this handler does not validate any of them.
        short code = PlayerRoleHelper.getDefault().upLevel(user,req.getRoleId(), req.getCount(), req.getUpLevel());
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
