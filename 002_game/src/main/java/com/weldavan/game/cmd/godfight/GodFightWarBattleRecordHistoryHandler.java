/*
 * Handles command 8978 like the war record request, but calls getWarBattleRecordHistory, keyed by
 * round id, index and war group from the request. A nonzero status is sent back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8978, requestClass = C2SGodFightMsg.WarRecordHistoryRequest.class)
public class GodFightWarBattleRecordHistoryHandler extends AfterLogonCmdHandler<C2SGodFightMsg.WarRecordHistoryRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.WarRecordHistoryRequest getWarVideoHistoryMsg) throws Throwable {
        // The order round id, index, war group matches getWarBattleRecord, and no player id is
        // passed.
        short code = GodFightHelper2.getDefault().getWarBattleRecordHistory(player, getWarVideoHistoryMsg.getRoundId(), getWarVideoHistoryMsg.getIndex(), getWarVideoHistoryMsg.getWarGroup());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
