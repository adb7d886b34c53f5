/*
 * Routes command 518 to PlayerRoleHelper.upQuality with the main role id and the repeated target
 * role ids from the request, and reports a nonzero result as an error.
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
 * 武将进阶
 *
 */
@CmdDeclare(cmdCode = 518, requestClass = C2SRoleMsg.UpRoleQualityRequest.class)
public class UpRoleQualityHandler extends AfterLogonCmdHandler<C2SRoleMsg.UpRoleQualityRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.UpRoleQualityRequest req) throws Throwable {

        // The target id list goes to the helper as the request returns it, so an empty list or
        // duplicate ids are not filtered here.
        short code = PlayerRoleHelper.getDefault().upQuality(user,req.getRoleId(), req.getTargetRoleIdsList());
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
