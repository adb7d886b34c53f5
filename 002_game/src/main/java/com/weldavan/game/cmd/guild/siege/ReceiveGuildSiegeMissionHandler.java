/*
 * Handles command code 9497 by passing the user and the request's mission id to
 * GuildSiegeHelper.receiveMission, whose short result decides whether a reply goes out.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 接取任务
 */
@CmdDeclare(cmdCode = 9497, requestClass = C2SGuildSiegeMsg.ReceiveGuildSiegeMissionRequest.class)
public class ReceiveGuildSiegeMissionHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.ReceiveGuildSiegeMissionRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SGuildSiegeMsg.ReceiveGuildSiegeMissionRequest request) throws Throwable {
        short ret = GuildSiegeHelper.getDefault().receiveMission(user, request.getMissionId());
        // A zero result ends the call with no message from this handler; any other value is sent
        // unchanged to the session as the error code.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
