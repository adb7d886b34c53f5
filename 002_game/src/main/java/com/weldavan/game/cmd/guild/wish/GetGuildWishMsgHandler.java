/*
 * Handles command code 9729 by calling GuildWishHelper.sendAllMsg for the user; no field of the
 * request is read.
 */
package com.weldavan.game.cmd.guild.wish;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildWishMsg;
import com.weldavan.game.user.helper.GuildWishHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取许愿信息
 */
@CmdDeclare(cmdCode = 9729, requestClass = C2SGuildWishMsg.GetGuildWishInfoRequest.class)
public class GetGuildWishMsgHandler extends AfterLogonCmdHandler<C2SGuildWishMsg.GetGuildWishInfoRequest> {

    @Override
    protected void doHandle(final ISession session,
                            final IUser user,
                            final CommandMessage message,
                            final C2SGuildWishMsg.GetGuildWishInfoRequest request) throws Throwable {

        short ret = GuildWishHelper.getDefault().sendAllMsg(user);
        // A nonzero short is forwarded to the session as an error code through sendErrorMsg, while
        // zero produces no message from this handler at all.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
