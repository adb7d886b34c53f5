/*
 * Serves the choice of whether a compass takes the realm bonus. The request id and its isHalf flag
 * are handed to PlayerCastorHelper.buyHalfCoator. A zero status finishes silently, and any other
 * status is returned to the client as an error message.
 */
package com.weldavan.game.cmd.castor;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SCastorMsg;
import com.weldavan.game.user.helper.PlayerCastorHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 选择罗盘是否境界加成
 *
 */
@CmdDeclare(cmdCode = 12293, requestClass = C2SCastorMsg.BuyCastorHalfRequest.class)
public class CastorBuyHalfHandler extends AfterLogonCmdHandler<C2SCastorMsg.BuyCastorHalfRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SCastorMsg.BuyCastorHalfRequest r) throws Throwable {
        // Both request fields are passed through without any check in this handler, so any
        // validation of the id or the flag happens inside buyHalfCoator.
        short errorCode = PlayerCastorHelper.getDefault().buyHalfCoator(user, r.getId(), r.getIsHalf());
        if (errorCode == 0) {
            return;
        }
        // This is reached only for a nonzero status, which is sent to the session as the error
        // code.
        sendErrorMsg(session, errorCode);
    }

}
