/*
 * Handles command 8970 by passing the record id from the champions hurt request to the god-fight
 * helper's getHurtCount. A nonzero status is reported as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8970, requestClass = C2SGodFightMsg.ChampionsHurtRequest.class)
public class GetGodFightHurtCountHandler extends AfterLogonCmdHandler<C2SGodFightMsg.ChampionsHurtRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.ChampionsHurtRequest getHurtCountMsg) throws Throwable {
        // The lookup is keyed only by the record id, and the player is passed along with it.
        short code = GodFightHelper2.getDefault().getHurtCount(player, getHurtCountMsg.getRecordId());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
