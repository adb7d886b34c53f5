/*
 * Handles command 8987 by passing the sequence list from the request to the god-fight helper's
 * changeSequence. A nonzero status is sent back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8987, requestClass = C2SGodFightMsg.GodFightSqeUpdateRequest.class)
public class GodFightMChangeSeqHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GodFightSqeUpdateRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GodFightSqeUpdateRequest godFightMChangeSeqRequest) throws Throwable {
        // The repeated sequence field is handed over whole; this handler does no check of its
        // length or values.
        short code = GodFightHelper2.getDefault().changeSequence(player, godFightMChangeSeqRequest.getSequenceList());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
