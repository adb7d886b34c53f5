/*
 * Handles command code 7938 by passing the user and the requested layer to
 * HaotianTowerHelper.getHaotianTowerLayerMsg.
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
 * 获取层信息
 * 
 *
 */
@CmdDeclare(cmdCode = 7938, requestClass = C2SHaotianTowerMsg.TowerLayerRequest.class)
public class GetHaoTianTowerLayerMsgHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.TowerLayerRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.TowerLayerRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getHaotianTowerLayerMsg(user, request.getLayer());
        // The layer is forwarded without a range check here, so the helper's result alone decides
        // the outcome; a nonzero value goes back as the error code, while zero sends nothing.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
