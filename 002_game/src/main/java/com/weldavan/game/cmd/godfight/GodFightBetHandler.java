/*
 * Handles command 8974 by placing a bet through the god-fight helper and sending any nonzero
 * status back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8974, requestClass = C2SGodFightMsg.ChampionsBetRequest.class)
public class GodFightBetHandler extends AfterLogonCmdHandler<C2SGodFightMsg.ChampionsBetRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.ChampionsBetRequest betMsg) throws Throwable {
        // bet takes the war group first and the bet player id last, unlike the record lookups,
        // which end with the war group.
        short code = GodFightHelper2.getDefault().bet(player, betMsg.getWarGroup(), betMsg.getRoundId(), betMsg.getIndex(), betMsg.getBetPlayerId());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
