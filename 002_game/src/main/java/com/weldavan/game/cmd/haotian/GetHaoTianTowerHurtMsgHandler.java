/*
 * Handles command code 7947 by passing the user, the request's player id and its record id, in
 * that order, to HaotianTowerHelper.getHurtCount.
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
 * 伤害排行榜
 * 
 *
 */
@CmdDeclare(cmdCode = 7947, requestClass = C2SHaotianTowerMsg.HaotianTowerHurtRequest.class)
public class GetHaoTianTowerHurtMsgHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerHurtRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianTowerHurtRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getHurtCount(user, request.getPlayerId(),
                request.getRecordId());
        // Neither id is validated here; when getHurtCount returns a nonzero short, that value is
        // sent to the session through sendErrorMsg, and zero produces no message from this
        // handler.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
