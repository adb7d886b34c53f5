/*
 * Handles command 8969, the champions mission request, by calling the god-fight helper's
 * sendAllMsg for the player; no request field is read.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8969, requestClass = C2SGodFightMsg.GetChampionsMission.class)
public class GodFightMissionHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GetChampionsMission> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GetChampionsMission getMissionMsg) throws Throwable {
        // A nonzero status from sendAllMsg is the only case in which this handler replies itself.
        short code = GodFightHelper2.getDefault().sendAllMsg(player);
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
