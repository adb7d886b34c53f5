/*
 * Handles command code 7952 by calling HaotianTowerHelper.getGuildLayerMsg for the user alone,
 * without reading any field of the request.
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
 * 获取仙盟当前层数据
 * 
 *
 */
@CmdDeclare(cmdCode = 7952, requestClass = C2SHaotianTowerMsg.HaotianGuildLayerRequest.class)
public class GetHaoTianGuildLayerHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianGuildLayerRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianGuildLayerRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getGuildLayerMsg(user);
        // Only a nonzero short leads to a reply here, sent as the error code through sendErrorMsg;
        // zero finishes the call with no message from this handler.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
