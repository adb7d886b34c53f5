/*
 * Handles command 8965, the request for all champions messages. It calls the god-fight helper's
 * sendMission for the player and turns a nonzero status into an error reply.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8965, requestClass = C2SGodFightMsg.GetChampionsAllMsg.class)
public class GetGodFightAllMsgHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GetChampionsAllMsg> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GetChampionsAllMsg getMissionAllMsg) throws Throwable {
        // The request message itself is not read; only the player is passed to the helper.
        short errorCode = GodFightHelper2.getDefault().sendMission(player);
        if(errorCode != 0){
            this.sendErrorMsg(session, errorCode);
        }
    }
}
