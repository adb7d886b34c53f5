/*
 * Handles command code 7950 by passing the user, the request's player id and its type to
 * HaotianTowerHelper.getSingleFormationMsg.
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
 * 获取镐天决布阵数据
 * 
 *
 */
@CmdDeclare(cmdCode = 7950, requestClass = C2SHaotianTowerMsg.HaotianFormationRequest.class)
public class GetHaoTianBattleFormationHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianFormationRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianFormationRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getSingleFormationMsg(user, request.getPlayerId(),
                request.getType());
        // The returned short is the only thing checked: zero sends nothing from this handler, and
        // any other value reaches the session as the error code through sendErrorMsg.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
