/*
 * Routes command 528 to PlayerRoleRecordHelper.upLevelRoleBooks with the user and the request's
 * role id; a nonzero result is sent back as an error.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleRecordHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 升级武将图鉴
 *
 */
@CmdDeclare(cmdCode = 528, requestClass = C2SRoleMsg.UpLevelRoleBooksRequest.class)
public class UpLevelRoleBooksHandler extends AfterLogonCmdHandler<C2SRoleMsg.UpLevelRoleBooksRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.UpLevelRoleBooksRequest req) throws Throwable {

        short code = PlayerRoleRecordHelper.getDefault().upLevelRoleBooks(user,req.getRoleId());
        // Any code other than 0 goes to the same session the request came in on, and a 0 result
        // produces no reply from this method.
        if (code != 0) {
        	sendErrorMsg(session,code);
        }
    }
}
