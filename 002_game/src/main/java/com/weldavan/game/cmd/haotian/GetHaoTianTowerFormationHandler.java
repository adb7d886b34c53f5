/*
 * Handles command code 7941 by passing the user and the request's player id to
 * HaotianTowerHelper.getFormationMsg.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7941, requestClass = C2SHaotianTowerMsg.HaotianTowerFromationRequest.class)
public class GetHaoTianTowerFormationHandler
        extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerFromationRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SHaotianTowerMsg.HaotianTowerFromationRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getFormationMsg(user, request.getPlayerId());
        // The player id is forwarded without any check here, so the helper's short decides the
        // outcome; a nonzero value is sent back as the error code, while zero sends nothing.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }

    }
}
