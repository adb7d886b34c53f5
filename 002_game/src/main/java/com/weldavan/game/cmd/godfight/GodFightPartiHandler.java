/*
 * Handles command 8962 in two steps. It first applies the two team flags from the request through
 * downTeam, then calls participate and reports a nonzero status as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8962, requestClass = C2SGodFightMsg.ChampionsPartiRequest.class)
public class GodFightPartiHandler extends AfterLogonCmdHandler<C2SGodFightMsg.ChampionsPartiRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.ChampionsPartiRequest partiMsg) throws Throwable {
        boolean isDownT2 = partiMsg.getDownT2();
        boolean isDownT3 = partiMsg.getDownT3();
        // downTeam runs before participate and no result of it is used, so only participate's
        // status can trigger an error reply.
        GodFightHelper2.getDefault().downTeam(player, isDownT2, isDownT3);
        short code = GodFightHelper2.getDefault().participate(player);
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
