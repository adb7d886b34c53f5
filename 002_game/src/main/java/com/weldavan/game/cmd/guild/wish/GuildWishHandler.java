/*
 * Handles command code 9731 by passing the user plus the request's kind and type, in that order,
 * to GuildWishHelper.wish.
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
 * 许愿
 */
@CmdDeclare(cmdCode = 9731, requestClass = C2SGuildWishMsg.GuildWishRequest.class)
public class GuildWishHandler extends AfterLogonCmdHandler<C2SGuildWishMsg.GuildWishRequest> {

    @Override
    protected void doHandle(final ISession session,
                            final IUser user,
                            final CommandMessage message,
                            final C2SGuildWishMsg.GuildWishRequest request) throws Throwable {

        short ret = GuildWishHelper.getDefault().wish(user, request.getKind(), request.getType());
        // Both request fields go through unchanged; when wish returns anything but zero, that
        // value is sent to the session through sendErrorMsg, and zero sends nothing from here.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
