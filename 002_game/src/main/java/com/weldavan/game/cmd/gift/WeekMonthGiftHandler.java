/*
 * Answers command 14378 by having the week/month gift helper send its gift message to the
 * requesting player; no request field is read here.
 */
package com.weldavan.game.cmd.gift;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerWeekMonthGiftHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14378, requestClass = C2SPrivilegeMsg.GetWeekMonthGiftRequest.class)
public class WeekMonthGiftHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.GetWeekMonthGiftRequest> {

    @Override
    protected void doHandle(ISession session, IUser player, CommandMessage message, C2SPrivilegeMsg.GetWeekMonthGiftRequest request) throws Throwable {

        // Nothing from sendGiftMsg is checked, so this handler has no error reply path of its own.
        PlayerWeekMonthGiftHelper.getDefault().sendGiftMsg(player);

    }
}
