/*
 * Serves a request to take a destiny grid off a role. The role id and the grid's instance id go to
 * PlayerDestinyGridHelper.unEquip. A zero status means success with no reply from this handler,
 * and any other status is sent back as an error code.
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
 * 脱装备命运格
 *
 */
@CmdDeclare(cmdCode = 8451, requestClass = C2SDestinyGridMsg.DestinyGridUnEquipRequest.class)
public class DestinyDownEquipHandler extends AfterLogonCmdHandler<C2SDestinyGridMsg.DestinyGridUnEquipRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SDestinyGridMsg.DestinyGridUnEquipRequest r) throws Throwable {
        // Only one instance is removed per request, unlike the equip handler, which passes a whole
        // list of instance ids.
        short errorCode = PlayerDestinyGridHelper.getDefault().unEquip(user, r.getRoleId(), r.getInstanceId());
        if (errorCode == 0) {
            return;
        }

        // Reached only on a nonzero status, and the helper's code is forwarded as is.
        sendErrorMsg(session, errorCode);
    }

}
