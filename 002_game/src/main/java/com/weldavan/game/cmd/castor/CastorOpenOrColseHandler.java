/*
 * Serves a request to open or close a compass chapter. The chapter id from the request goes to
 * PlayerCastorHelper.openOrClose, which returns a short status. Zero ends the request without a
 * reply from this handler, and a nonzero value is sent back as an error code.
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
 * 奖杯罗盘-打开关闭罗盘章节
 *
 */
@CmdDeclare(cmdCode = 12294, requestClass = C2SCastorMsg.OpenOrCloseRequest.class)
public class CastorOpenOrColseHandler extends AfterLogonCmdHandler<C2SCastorMsg.OpenOrCloseRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SCastorMsg.OpenOrCloseRequest r) throws Throwable {
        // Whether the chapter is opened or closed is decided by the helper from the id alone,
        // since the request carries no separate open or close flag.
        short errorCode = PlayerCastorHelper.getDefault().openOrClose(user, r.getId());
        if (errorCode == 0) {
            return;
        }
        // Reached only for a nonzero status, which is forwarded to the session unchanged.
        sendErrorMsg(session, errorCode);
    }

}
