/*
 * Handles command code 7937 by calling HaotianTowerHelper.getHaotianTowerMsg for the user; no
 * field of the request is read.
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
 * 获取镐天塔界面
 * 
 *
 */
@CmdDeclare(cmdCode = 7937, requestClass = C2SHaotianTowerMsg.HaotianTowerRequest.class)
public class GetHaoTianTowerMsgHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianTowerRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getHaotianTowerMsg(user);
        // A nonzero short is sent to the session unchanged through sendErrorMsg; zero ends the
        // call without any message from this handler.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
