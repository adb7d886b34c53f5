/*
 * Handles command 32522 by buying a recovery resource through PlayerRecoveryHelper with the
 * requested id and number; it has the same shape as the command 32523 handler but calls a
 * different helper.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerRecoveryHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32522, requestClass = C2SGeneralMsg.BuyRecoverResourceRequest.class)
public class BuyRecoverResourceHandler extends AfterLogonCmdHandler<C2SGeneralMsg.BuyRecoverResourceRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.BuyRecoverResourceRequest t) throws Exception {
        // The returned short is the outcome: 0 sends nothing, and any other value is forwarded
        // unchanged through sendErrorMsg.
        short rs = PlayerRecoveryHelper.getDefault().buyRecoverResource(user, t.getId(), t.getNumber());
        if (rs != 0) {
            sendErrorMsg(session, rs);
        }
    }

}
