/*
 * Handles command 9219 by asking the top-fight helper to send mission data to the user. Any
 * non-zero short code from that call is returned to the session as an error.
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
 * The annotation binds the command code to the request class named in it, which is the type
 * doHandle receives.
 */
@CmdDeclare(cmdCode = 9219, requestClass = C2STopFightMsg.GetTopFighMission.class)
public class TopFightMissionHandler extends AfterLogonCmdHandler<C2STopFightMsg.GetTopFighMission> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.GetTopFighMission request) throws Throwable {

        // No request fields are read; the result depends only on the user.
        short code = TopFightHelper.getDefault().sendMission(user);

        if (code != 0) {
            sendErrorMsg(session, code);
        }
    }
}
