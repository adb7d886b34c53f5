/*
 * Handles command code 9734 by calling GuildWishHelper.openView for the user, with no field of the
 * request read.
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
 *  兔腾许愿面板
 */
@CmdDeclare(cmdCode = 9734, requestClass = C2SGuildWishMsg.GuildWishTuTengViewOpenRequest.class)
public class GuildWishTuTengViewHandler extends AfterLogonCmdHandler<C2SGuildWishMsg.GuildWishTuTengViewOpenRequest> {

    @Override
    protected void doHandle(final ISession session,
                            final IUser user,
                            final CommandMessage message,
                            final C2SGuildWishMsg.GuildWishTuTengViewOpenRequest request) throws Throwable {

        // No result of openView is checked, so unlike the other handlers in this package this one
        // never calls sendErrorMsg itself, whatever happens inside the helper.
        GuildWishHelper.getDefault().openView(user);

    }
}
