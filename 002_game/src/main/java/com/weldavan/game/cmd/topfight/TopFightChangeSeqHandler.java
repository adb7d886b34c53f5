/*
 * Handles command 9231 by forwarding the request's sequence list to the top-fight helper's
 * sequence change for the user. Any non-zero result code is reported to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9231, requestClass = C2STopFightMsg.TopFightSqeUpdateRequest.class)
public class TopFightChangeSeqHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightSqeUpdateRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightSqeUpdateRequest request) throws Throwable {

        // The list is passed as received, so an empty list or repeated entries are left for the
        // helper to accept or refuse.
        short code = TopFightHelper.getDefault().changeSeq(user, request.getSequenceList());

        // Only a non-zero code causes sendErrorMsg to run.
        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
