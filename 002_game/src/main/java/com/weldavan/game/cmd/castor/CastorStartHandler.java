/*
 * Serves a request to activate a trophy compass. The castorId field is passed to
 * PlayerCastorHelper.startCastor, and the returned short decides the outcome. Zero returns
 * quietly, and any other value is sent to the session as an error code.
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
 * 奖杯罗盘-激活
 *
 */
@CmdDeclare(cmdCode = 12290, requestClass = C2SCastorMsg.CastorRequest.class)
public class CastorStartHandler extends AfterLogonCmdHandler<C2SCastorMsg.CastorRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SCastorMsg.CastorRequest r)
            throws Throwable {
        // This handler does not check the id, so every rule for whether activation is allowed
        // lives in startCastor.
        short errorCode = PlayerCastorHelper.getDefault().startCastor(user, r.getCastorId());
        if (errorCode == 0) {
            return;
        }
        // The same code the helper returned is sent, so it keeps its meaning on the client side.
        sendErrorMsg(session, errorCode);
    }

}
