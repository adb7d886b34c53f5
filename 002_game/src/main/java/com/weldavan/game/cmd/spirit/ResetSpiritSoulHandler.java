/*
 * Handles command 13315 by forwarding the request's type value and the user to the spirit helper's
 * reset call. Any non-zero code the helper returns is sent to the session as an error.
 */
package com.weldavan.game.cmd.spirit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSpiritMsg;
import com.weldavan.game.user.helper.PlayerSpiritHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 重置魂灵等级
 */
@CmdDeclare(cmdCode = 13315, requestClass = C2SSpiritMsg.ResetSpiritSoulRequest.class)
public class ResetSpiritSoulHandler extends AfterLogonCmdHandler<C2SSpiritMsg.ResetSpiritSoulRequest> {


    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SSpiritMsg.ResetSpiritSoulRequest request) throws Throwable {
        // The type from the request is passed on as received; no range check is made at this
        // level, so validation rests with the helper.
        short code = PlayerSpiritHelper.getDefault().resetSpiritSoul(user,request.getType());

        // A zero code ends the handler without an error reply.
        if(code != 0){
            sendErrorMsg(session,code);
        }

    }
}
