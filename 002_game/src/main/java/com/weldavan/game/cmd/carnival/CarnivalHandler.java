/*
 * Serves the weekend carnival info request for a logged-on user. The handler only passes the user
 * to WeekendCarnivalHelper.getCarnivalMsg and sends nothing itself, so any reply to the client has
 * to come from that helper.
 */
package com.weldavan.game.cmd.carnival;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWeekendCarnivalMsg;
import com.weldavan.game.user.helper.WeekendCarnivalHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 周末狂欢
 *
 */
@CmdDeclare(cmdCode = 14448, requestClass = C2SWeekendCarnivalMsg.GetWeekendCarnivalRequest.class)
public class CarnivalHandler extends AfterLogonCmdHandler<C2SWeekendCarnivalMsg.GetWeekendCarnivalRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SWeekendCarnivalMsg.GetWeekendCarnivalRequest r) throws Exception {
        // No result is checked here, so this handler never sends an error code to the session,
        // even when the helper cannot build the carnival data.
        WeekendCarnivalHelper.getDefault().getCarnivalMsg(user);
    }

}
