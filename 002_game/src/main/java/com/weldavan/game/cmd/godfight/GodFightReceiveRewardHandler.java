/*
 * Handles command 8981 by passing the reward id from the request to the god-fight helper's
 * receiveReward. Any nonzero status is sent back as an error.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 8981, requestClass = C2SGodFightMsg.GodFightReceiveRewardRequest.class)
public class GodFightReceiveRewardHandler extends AfterLogonCmdHandler<C2SGodFightMsg.GodFightReceiveRewardRequest> {
    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SGodFightMsg.GodFightReceiveRewardRequest getReceiveRewardMsg) throws Throwable {
        // The id is forwarded as received. When the status is zero, this handler sends nothing
        // itself; any other value goes back as is.
        short code = GodFightHelper2.getDefault().receiveReward(player, getReceiveRewardMsg.getId());
        if (code != 0){
            sendErrorMsg(session, code);
        }
    }
}
