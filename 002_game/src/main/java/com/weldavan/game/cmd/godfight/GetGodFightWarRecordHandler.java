/*
 * Handles command 8975 by fetching the war battle record picked by the request's round id, index
 * and war group. A nonzero status is reported as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8975, requestClass = C2SGodFightMsg.ChampionsWarRecordRequest.class)
public class GetGodFightWarRecordHandler extends AfterLogonCmdHandler<C2SGodFightMsg.ChampionsWarRecordRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.ChampionsWarRecordRequest getWarVideoMsg) throws Throwable {
        // Unlike the formation calls, there is no player id here; the record is picked by round,
        // index and group alone.
        short code = GodFightHelper2.getDefault().getWarBattleRecord(player, getWarVideoMsg.getRoundId(), getWarVideoMsg.getIndex(), getWarVideoMsg.getWarGroup());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
