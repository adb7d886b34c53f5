/*
 * Handles command 9233 by requesting the user's battle records from the top-fight helper. Any
 * non-zero code the helper returns is passed to sendErrorMsg for the same session.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9233, requestClass = C2STopFightMsg.TopFightBattleRecordRequest.class)
public class TopFightBattleRecordHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightBattleRecordRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightBattleRecordRequest request) throws Throwable {

        // The request carries nothing that is read; the user alone selects which records the
        // helper looks up.
        short code = TopFightHelper.getDefault().getBattleRecord(user);

        // For a code such as 4 the error reply carries 4; for 0 no reply is sent here.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
