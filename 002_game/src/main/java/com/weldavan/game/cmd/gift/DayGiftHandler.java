/*
 * Handles the daily-gift claim request (command 14377) by passing the requested gift id to the
 * player day-gift helper and reporting any failure code back on the session.
 */
package com.weldavan.game.cmd.gift;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerDayGiftHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14377, requestClass = C2SPrivilegeMsg.ReceiveDayGiftRequest.class)
public class DayGiftHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.ReceiveDayGiftRequest> {

    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SPrivilegeMsg.ReceiveDayGiftRequest request) throws Throwable {

        // The helper decides the outcome and returns a short status. Only a nonzero status leads
        // to the error reply below.
        short code = PlayerDayGiftHelper.getDefault().receiveGift(player,request.getId());

        // A nonzero status is forwarded unchanged, whatever its value. When the status is 0, this
        // handler sends nothing itself.
        if (code != 0) {
            this.sendErrorMsg(session, code);
        }
    }
}
