/*
 * Handles command 276 by calling PlayerHelper.getMyDesignation for the logged-on user, without
 * reading any field of the request.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 276, requestClass = C2SUserMsg.GetMyDesignationRequest.class)
public class GetMyDesignationHandler extends AfterLogonCmdHandler<C2SUserMsg.GetMyDesignationRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SUserMsg.GetMyDesignationRequest t) throws Exception {
        // As with command 299, the call's result is not examined, so this method has no error path
        // of its own.
        PlayerHelper.getDefault().getMyDesignation(user);
    }
}
