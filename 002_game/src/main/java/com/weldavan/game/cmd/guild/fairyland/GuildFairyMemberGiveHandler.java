/*
 * Handles command 7182 by calling getGuildMemberGiveMsg on the default GuildFairyLandHelper for
 * the user and reporting any non-zero result code back as an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7182, requestClass = C2SGuildFairyLandMsg.GuildMemberGiveRequest.class)
public class GuildFairyMemberGiveHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildMemberGiveRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildMemberGiveRequest request) throws Throwable {
		// No request field is read, and exceptions from the helper pass to the caller because
		// doHandle declares Throwable.
		final short code = GuildFairyLandHelper.getDefault().getGuildMemberGiveMsg(user);
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
