/*
 * Handles command 299 by calling PlayerHelper.getDesignation for the logged-on user; no field of
 * the request is read.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 299, requestClass = C2SUserMsg.GetDesignationRequest.class)
public class GetDesignationHandler extends AfterLogonCmdHandler<C2SUserMsg.GetDesignationRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SUserMsg.GetDesignationRequest t) throws Exception {
        // The call's result is not examined, so this handler never calls sendErrorMsg itself.
        PlayerHelper.getDefault().getDesignation(user);
    }
}
