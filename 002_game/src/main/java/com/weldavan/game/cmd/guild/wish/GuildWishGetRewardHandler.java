/*
 * Handles command code 9735 by handing the user and the request's quality value to
 * GuildWishHelper.tuTengReward and checking the short it returns.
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
 * 领取兔腾许愿奖励
 */
@CmdDeclare(cmdCode = 9735, requestClass = C2SGuildWishMsg.GuildWishTuTengRewardRequest.class)
public class GuildWishGetRewardHandler extends AfterLogonCmdHandler<C2SGuildWishMsg.GuildWishTuTengRewardRequest> {

    @Override
    protected void doHandle(final ISession session,
                            final IUser user,
                            final CommandMessage message,
                            final C2SGuildWishMsg.GuildWishTuTengRewardRequest request) throws Throwable {

        short ret = GuildWishHelper.getDefault().tuTengReward(user, request.getQuality());
        // The quality is passed through without any range check here, so the helper's result alone
        // decides the outcome; a nonzero result becomes the error code sent to the session.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
