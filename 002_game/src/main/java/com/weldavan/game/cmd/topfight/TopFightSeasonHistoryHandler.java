/*
 * Handles a client request for top-fight season match history. The season and group id from the
 * request go to the shared TopFightHelper together with the user. A non-zero short code it returns
 * is sent back to the session as an error.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/***
 * 巅峰擂台赛季对阵历史
 */
@CmdDeclare(cmdCode = 9238,
        requestClass = C2STopFightMsg.TopFightSeasonHistoryRequest.class)
public class TopFightSeasonHistoryHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightSeasonHistoryRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
                            C2STopFightMsg.TopFightSeasonHistoryRequest request) throws Throwable {
        // 赛季战报
        short result = TopFightHelper.getDefault().getSeasonHistory(user, request.getSeason(),request.getGroupId());
        // Zero means success, and this handler sends nothing in that case.
        if (0 != result) {
            sendErrorMsg(session, result);
        }
    }
}
