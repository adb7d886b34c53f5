/*
 * Handles a request to send a flower to another player. The target player id from the request is
 * passed with the acting user to TopFightHelper.sendFlower, and its short result decides whether
 * an error reply goes out.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 对玩家进行送花
 */
@CmdDeclare(cmdCode = 9240, requestClass = C2STopFightMsg.TopFightSendFlowerRequest.class)
public class TopFightSendFlowerHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightSendFlowerRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
                            C2STopFightMsg.TopFightSendFlowerRequest request) throws Throwable {

        short result = TopFightHelper.getDefault().sendFlower(user, request.getPlayerId());
        // Any non-zero code is forwarded unchanged to the session as the error.
        if (0 != result) {
            sendErrorMsg(session, result);
        }
    }
}
