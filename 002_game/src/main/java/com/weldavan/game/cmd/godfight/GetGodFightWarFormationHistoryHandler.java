/*
 * Handles command 8986 like the live war-formation request, but calls getWarFormationHistory,
 * keyed by the same four request fields. A nonzero status is sent back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8986, requestClass = C2SGodFightMsg.GodFightWarFormationHistoryRequest.class)
public class GetGodFightWarFormationHistoryHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GodFightWarFormationHistoryRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GodFightWarFormationHistoryRequest getWarFormationMsg) throws Throwable {
        // The field order here (player id, round id, index, war group) matches the live
        // war-formation call, so the two can be changed together.
        short code = GodFightHelper2.getDefault().getWarFormationHistory(player, getWarFormationMsg.getPlayerId(), getWarFormationMsg.getRoundId(), getWarFormationMsg.getIndex(), getWarFormationMsg.getWarGroup());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
