/*
 * Handles command code 7948 by passing the user, the request's player id and its record id to
 * HaotianTowerHelper.getVideo.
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
 * 镐天塔录像
 * 
 *
 */
@CmdDeclare(cmdCode = 7948, requestClass = C2SHaotianTowerMsg.HaotianTowerVideoRequest.class)
public class GetHaoTianTowerVideoMsgHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerVideoRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianTowerVideoRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getVideo(user, request.getPlayerId(), request.getRecordId());
        // The ids go through unchanged, and only the short result is inspected: zero ends the call
        // quietly, while any other value is sent back as the error code.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
