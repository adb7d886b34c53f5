/*
 * Handles command 32523 by buying recover goods through the recover goods helper with the
 * requested id and number, and reports any nonzero status to the client as an error.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerRecoverGoodsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32523, requestClass = C2SGeneralMsg.BuyRecoverGoodsRequest.class)
public class BuyRecoverGoodsHandler extends AfterLogonCmdHandler<C2SGeneralMsg.BuyRecoverGoodsRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.BuyRecoverGoodsRequest t) throws Exception {
        // Id and number go to the helper as received; this handler does no range check, so a zero
        // or negative number is left to the helper to judge.
        short rs = PlayerRecoverGoodsHelper.getDefault().buy(user, t.getId(), t.getNumber());
        if (rs != 0) {
            sendErrorMsg(session, rs);
        }
    }

}
