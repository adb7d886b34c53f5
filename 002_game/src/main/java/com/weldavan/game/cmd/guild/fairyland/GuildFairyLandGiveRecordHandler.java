/*
 * Handles command 7181 by calling getGiveRecord on the default GuildFairyLandHelper for the user,
 * and sends an error for a non-zero result.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7181, requestClass = C2SGuildFairyLandMsg.GiveRecordRequest.class)
public class GuildFairyLandGiveRecordHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GiveRecordRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GiveRecordRequest request) throws Throwable {
		// No request field is read; the result depends only on the logged-on user passed to the
		// helper.
		final short code = GuildFairyLandHelper.getDefault().getGiveRecord(user);
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
