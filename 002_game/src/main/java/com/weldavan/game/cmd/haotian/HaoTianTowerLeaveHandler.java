/*
 * Handles command code 7949 by passing the user and the request's type, narrowed to a byte, to
 * HaotianTowerHelper.leave.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 离开镐天塔
 * 
 *
 */
@CmdDeclare(cmdCode = 7949, requestClass = C2SHaotianTowerMsg.HaotianTowerLeaveRequest.class)
public class HaoTianTowerLeaveHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerLeaveRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianTowerLeaveRequest request) throws Throwable {
        // The byte cast keeps only the low eight bits, so a type of 300 reaches leave as 44; a
        // nonzero result is then sent back as the error code.
        short ret = HaotianTowerHelper.getDefault().leave(user, (byte) request.getType());
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
