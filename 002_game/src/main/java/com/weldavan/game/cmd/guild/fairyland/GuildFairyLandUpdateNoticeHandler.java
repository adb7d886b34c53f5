/*
 * Handles command 7175 by passing the request's notice to updateNotice on the default
 * GuildFairyLandHelper, then sending an error to the session for a non-zero result.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7175, requestClass = C2SGuildFairyLandMsg.GuildFairyNoticeRequest.class)
public class GuildFairyLandUpdateNoticeHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyNoticeRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyNoticeRequest request) throws Throwable {
		// The notice text is not checked here, so any length or content rule is applied only
		// inside the helper.
		final short code = GuildFairyLandHelper.getDefault().updateNotice(user, request.getNotice());
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
