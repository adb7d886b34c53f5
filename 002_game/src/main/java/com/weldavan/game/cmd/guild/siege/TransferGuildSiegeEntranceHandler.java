/*
 * Handles command code 9492 by passing the user and the request's siege id to
 * GuildSiegeHelper.transferEntrance, then acting on the short it returns.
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
 * 转到传送点
 * 
 */
@CmdDeclare(cmdCode = 9492, requestClass = C2SGuildSiegeMsg.TransferGuildSiegeEntranceRequest.class)
public class TransferGuildSiegeEntranceHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.TransferGuildSiegeEntranceRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SGuildSiegeMsg.TransferGuildSiegeEntranceRequest request) throws Throwable {

        short ret = GuildSiegeHelper.getDefault().transferEntrance(user, request.getSiegeId());

        // Only a nonzero result produces a reply here, sent through sendErrorMsg with the returned
        // value as the error code; zero ends the call without one.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
