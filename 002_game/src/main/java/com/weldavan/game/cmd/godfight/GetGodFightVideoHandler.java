/*
 * Handles command 8971 by fetching the battle video for the record id in the request through the
 * god-fight helper. Any nonzero status is sent back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8971, requestClass = C2SGodFightMsg.ChampionsVideoRequest.class)
public class GetGodFightVideoHandler extends AfterLogonCmdHandler<C2SGodFightMsg.ChampionsVideoRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.ChampionsVideoRequest getVideoMsg) throws Throwable {
        // The record id is the only request field read.
        short code = GodFightHelper2.getDefault().getBattleVideo(player, getVideoMsg.getRecordId());
        // Only nonzero statuses are reported; when the status is zero, nothing is sent from here.
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
