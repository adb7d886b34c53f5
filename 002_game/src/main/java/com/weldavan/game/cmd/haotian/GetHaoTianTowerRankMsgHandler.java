/*
 * Handles command code 7944 by passing the user, the request's type and its begin value, in that
 * order, to HaotianTowerHelper.getRankList.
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
 * 镐天塔层排行
 * 
 *
 */
@CmdDeclare(cmdCode = 7944, requestClass = C2SHaotianTowerMsg.HaotianTowerRankRequest.class)
public class GetHaoTianTowerRankMsgHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerRankRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianTowerRankRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getRankList(user, request.getType(), request.getBegin());
        // Both values are forwarded without a check here; a nonzero result from getRankList
        // reaches the session as the error code through sendErrorMsg, and zero sends nothing from
        // this handler.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
