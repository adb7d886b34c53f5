/*
 * Handles command 32530 by calling PlayerHelper.updateFirstFailStatus for the logged-on user.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32530, requestClass = C2SGeneralMsg.UpdateFirstFailStatusRequest.class)
public class UpdateFirstFailStatusHandler extends AfterLogonCmdHandler<C2SGeneralMsg.UpdateFirstFailStatusRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.UpdateFirstFailStatusRequest t) throws Exception {
        // The flag is always false and no request field is read, so every call of this command
        // passes the same value.
        PlayerHelper.getDefault().updateFirstFailStatus(user, false);
    }
}
