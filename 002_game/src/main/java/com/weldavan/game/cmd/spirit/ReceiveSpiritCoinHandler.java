/*
 * Handles command 13316 by passing the user to the spirit helper's coin-receiving call. If the
 * helper returns a non-zero short code, that code is reported back to the same session.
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
 * 领取魂灵币
 */
@CmdDeclare(cmdCode = 13316, requestClass = C2SSpiritMsg.ReceiveSpiritCoinRequest.class)
public class ReceiveSpiritCoinHandler extends AfterLogonCmdHandler<C2SSpiritMsg.ReceiveSpiritCoinRequest> {


    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SSpiritMsg.ReceiveSpiritCoinRequest request) throws Throwable {
        // Nothing from the request is read; the helper decides from the user alone whether coins
        // can be received.
        short code = PlayerSpiritHelper.getDefault().receiveSpiritCoin(user);

        // Only a non-zero code produces an error reply, and the code is forwarded exactly as
        // returned.
        if(code != 0){
            sendErrorMsg(session,code);
        }

    }
}
