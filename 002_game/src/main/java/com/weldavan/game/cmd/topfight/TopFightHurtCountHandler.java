/*
 * Handles command 9224 by passing a record id and a report id from the request to the top-fight
 * helper's hurt count lookup. A non-zero result code is reported to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9224, requestClass = C2STopFightMsg.TopFightHurtRequest.class)
public class TopFightHurtCountHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightHurtRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightHurtRequest request) throws Throwable {

        // Both ids are forwarded as received; whether they match an existing record and report is
        // left for the helper to check.
        short code = TopFightHelper.getDefault().getHurtCount(user, request.getRecordId(), request.getReportId());

        // For a code such as 9 the error reply carries 9; for 0 nothing is sent here.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
