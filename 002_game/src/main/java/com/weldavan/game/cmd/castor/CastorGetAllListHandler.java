/*
 * Serves the request for the full trophy-compass list. Only the user is passed to
 * PlayerCastorHelper.sendCastorAllInfoMsg, and no request fields are read. A zero status means the
 * helper dealt with the reply itself; otherwise the status goes back to the session as an error.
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
 * 获得奖杯罗盘列表信息
 *
 */
@CmdDeclare(cmdCode = 12295, requestClass = C2SCastorMsg.GetCastorAllListRequest.class)
public class CastorGetAllListHandler extends AfterLogonCmdHandler<C2SCastorMsg.GetCastorAllListRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SCastorMsg.GetCastorAllListRequest r) throws Throwable {
        // The list message, if any, is sent from inside the helper, and this handler only looks at
        // the returned status.
        short errorCode = PlayerCastorHelper.getDefault().sendCastorAllInfoMsg(user);
        if (errorCode == 0) {
            return;
        }
        // The error is sent only when the status is not zero, so a successful call produces no
        // extra message from this handler.
        sendErrorMsg(session, errorCode);
    }

}
