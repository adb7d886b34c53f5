/*
 * Handles command 544 as an AfterLogonCmdHandler: the request's id and the user go to
 * PlayerRoleMemoirsHelper.praise, and a nonzero short result is reported back on the same session
 * as an error code.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleMemoirsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 544, requestClass = C2SRoleMsg.PraiseMemoirsRequest.class)
public class PraiseMemoirsHandler extends AfterLogonCmdHandler<C2SRoleMsg.PraiseMemoirsRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.PraiseMemoirsRequest req) throws Throwable {
        short code = PlayerRoleMemoirsHelper.getDefault().praise(user,req.getId());
        // Zero is the only value treated as success, and in that case nothing is sent from here.
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
