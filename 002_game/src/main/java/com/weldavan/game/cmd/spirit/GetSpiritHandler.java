/*
 * Handles command 13313 by asking the shared spirit helper for the user's spirit data. A non-zero
 * result code from the helper is sent back on the session as an error.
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
 * 获得魂灵信息
 */
@CmdDeclare(cmdCode = 13313, requestClass = C2SSpiritMsg.GetSpiritRequest.class)
public class GetSpiritHandler extends AfterLogonCmdHandler<C2SSpiritMsg.GetSpiritRequest> {


    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SSpiritMsg.GetSpiritRequest request) throws Throwable {

        // The request object has no fields read here, so the result depends only on the user.
        short code = PlayerSpiritHelper.getDefault().getSpiritMsg(user);

        // Zero means success and nothing more is sent from here; any other value, for example 7,
        // goes to sendErrorMsg unchanged.
        if(code != 0){
            sendErrorMsg(session,code);
        }

    }
}
