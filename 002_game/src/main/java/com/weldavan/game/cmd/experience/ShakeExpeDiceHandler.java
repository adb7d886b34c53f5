/*
 * Handles command 1032 by having the experience helper roll the dice for the given id. A non-zero
 * return code is forwarded to the session as an error message, and success sends nothing here.
 */
package com.weldavan.game.cmd.experience;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(
        cmdCode = 1032,
        requestClass = C2SExperienceMsg.ShakeExperienceDiceRequest.class
)
public class ShakeExpeDiceHandler extends AfterLogonCmdHandler<C2SExperienceMsg.ShakeExperienceDiceRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SExperienceMsg.ShakeExperienceDiceRequest request) throws Throwable {
        // This handler sees only the helper's status code, never the dice outcome itself.
        short ret = PlayerExperienceHelper.getDefault().shakeDice(user, request.getId());
        if(ret != 0){
            sendErrorMsg(session, ret);
        }
    }
}
