/*
 * Handles command code 7956 by calling HaotianTowerHelper.getEmptyPos for the user; the request's
 * fields are never read.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7956, requestClass = C2SHaotianTowerMsg.HaotianEmptyPosRequest.class)
public class GetHaoTianEmptyPosHandler
        extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianEmptyPosRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SHaotianTowerMsg.HaotianEmptyPosRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getEmptyPos(user);
        // A nonzero result is sent to the session unchanged through sendErrorMsg; a zero result
        // ends the call without a message from here.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
