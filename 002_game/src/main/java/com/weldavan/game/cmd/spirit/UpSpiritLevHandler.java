/*
 * Handles command 14314 by passing the user and the request's type to the spirit helper's level-up
 * call. A non-zero result code is reported to the client session as an error.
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
 * 提升魂灵等级
 */
@CmdDeclare(cmdCode = 13314, requestClass = C2SSpiritMsg.UpSpiritLeveRequest.class)
public class UpSpiritLevHandler extends AfterLogonCmdHandler<C2SSpiritMsg.UpSpiritLeveRequest> {


    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SSpiritMsg.UpSpiritLeveRequest request) throws Throwable {
        // The type is forwarded unchecked, so the helper alone decides which values are accepted.
        short code = PlayerSpiritHelper.getDefault().upSpiritLevel(user,request.getType());

        // Zero means the helper succeeded; for any other code, e.g. 12, sendErrorMsg receives that
        // same 12.
        if(code != 0){
            sendErrorMsg(session,code);
        }

    }
}
