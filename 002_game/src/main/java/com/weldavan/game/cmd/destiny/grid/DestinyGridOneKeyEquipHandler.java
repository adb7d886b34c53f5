/*
 * Serves the one-key equip request. A role id and a list of info entries go to
 * PlayerDestinyGridHelper.oneKeyUpEquip, which returns a short status. Zero ends the request
 * without a reply from this handler, and any other value is sent back as an error code.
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
 * 一键装备命运定数
 *
 */
@CmdDeclare(cmdCode = 8453, requestClass = C2SDestinyGridMsg.DestinyGridOneKeyUpEquipRequest.class)
public class DestinyGridOneKeyEquipHandler
        extends AfterLogonCmdHandler<C2SDestinyGridMsg.DestinyGridOneKeyUpEquipRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SDestinyGridMsg.DestinyGridOneKeyUpEquipRequest r) throws Throwable {
        // The info entries are passed through unread, so their layout and checks belong to
        // oneKeyUpEquip and the request message.
        short errorCode = PlayerDestinyGridHelper.getDefault().oneKeyUpEquip(user, r.getRoleId(), r.getInfosList());
        if (errorCode == 0) {
            return;
        }

        // Only a nonzero status is sent, and it keeps the code the helper chose.
        sendErrorMsg(session, errorCode);
    }

}
