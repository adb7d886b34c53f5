/*
 * Handles command 8985 by asking the god-fight helper for the war formation picked out by four
 * request fields. A nonzero status is turned into an error reply.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8985, requestClass = C2SGodFightMsg.GodFightWarFormationRequest.class)
public class GetGodFightWarFormationHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GodFightWarFormationRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GodFightWarFormationRequest getWarFormationMsg) throws Throwable {
        // The arguments go player id, round id, index, war group. The bet handler puts war group
        // first, so check the order when editing.
        short code = GodFightHelper2.getDefault().getWarFormation(player, getWarFormationMsg.getPlayerId(), getWarFormationMsg.getRoundId(), getWarFormationMsg.getIndex(), getWarFormationMsg.getWarGroup());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
