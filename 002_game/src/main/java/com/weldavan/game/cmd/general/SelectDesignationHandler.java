/*
 * Handles command 300 by passing the request's list of designation infos to
 * PlayerHelper.selectDesignation, and replies with an error when that call returns nonzero.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 300, requestClass = C2SUserMsg.SelectDesignationRequest.class)
public class SelectDesignationHandler extends AfterLogonCmdHandler<C2SUserMsg.SelectDesignationRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SUserMsg.SelectDesignationRequest t) throws Exception {
        short rs = PlayerHelper.getDefault().selectDesignation(user, t.getInfosList());
        if (rs != 0) {
            // Unlike most handlers in this package, this one sends its error through the
            // sendErrorMsg overload that also takes handlerId.
            sendErrorMsg(session, handlerId, rs);
        }
    }
}
