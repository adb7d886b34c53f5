/*
 * Fetches a top-fight battle video. The record id and the report id from the request are handed,
 * in that order, to TopFightHelper.getBattleVideo along with the user.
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
 * 巅峰擂台战报
 */
@CmdDeclare(cmdCode = 9225, requestClass = C2STopFightMsg.TopFightVideoRequest.class)
public class TopFightVideoHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightVideoRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
                            C2STopFightMsg.TopFightVideoRequest request) throws Throwable {

        // 战斗录像
        short result =
                TopFightHelper.getDefault().getBattleVideo(user, request.getRecordId(), request.getReportId());
        // Only a non-zero code triggers a reply here, and that code is the error sent to the
        // session.
        if (0 != result) {
            sendErrorMsg(session, result);
        }

    }
}
