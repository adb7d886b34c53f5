/*
 * Handles command code 9730 by calling GuildWishHelper.getWishRecord for the user; the request
 * carries nothing that the handler reads.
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
 * 获取许愿记录
 */
@CmdDeclare(cmdCode = 9730, requestClass = C2SGuildWishMsg.GuildWishRecordRequest.class)
public class GuildWishGetRecordHandler extends AfterLogonCmdHandler<C2SGuildWishMsg.GuildWishRecordRequest> {

    @Override
    protected void doHandle(final ISession session,
                            final IUser user,
                            final CommandMessage message,
                            final C2SGuildWishMsg.GuildWishRecordRequest request) throws Throwable {

        short ret = GuildWishHelper.getDefault().getWishRecord(user);
        // Zero ends the call quietly here; any other returned short goes back to the session
        // unchanged as the error code passed to sendErrorMsg.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
