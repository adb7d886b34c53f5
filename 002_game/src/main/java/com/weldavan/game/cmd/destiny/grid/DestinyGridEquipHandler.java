/*
 * Serves a request to put destiny grids on a role. The role id and a list of instance ids go to
 * PlayerDestinyGridHelper.upEquip, which returns a short status. Zero means success with no reply
 * here, and any other value is sent back as an error code.
 */
package com.weldavan.game.cmd.destiny.grid;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyGridMsg;
import com.weldavan.game.user.helper.PlayerDestinyGridHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 装备命运格
 *
 */
@CmdDeclare(cmdCode = 8450, requestClass = C2SDestinyGridMsg.DestinyGridEquipRequest.class)
public class DestinyGridEquipHandler extends AfterLogonCmdHandler<C2SDestinyGridMsg.DestinyGridEquipRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SDestinyGridMsg.DestinyGridEquipRequest r) throws Throwable {

        // Several instances can go on in one request, while unequipping takes a single instance
        // id.
        short errorCode = PlayerDestinyGridHelper.getDefault().upEquip(user, r.getRoleId(), r.getInstanceIdList());
        if (errorCode == 0) {
            return;
        }

        // The error is sent only when upEquip returns a value other than zero.
        sendErrorMsg(session, errorCode);
    }

}
