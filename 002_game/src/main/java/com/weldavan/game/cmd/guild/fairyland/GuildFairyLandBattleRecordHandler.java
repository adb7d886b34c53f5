/*
 * Handles command 7178 for a logged-on user by calling getBattleRecordMsg on the helper from
 * GuildFairyLandHelper.getDefault() and reporting any non-zero result code back to the session as
 * an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7178, requestClass = C2SGuildFairyLandMsg.GuildFairyBattleRecordRequest.class)
public class GuildFairyLandBattleRecordHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyBattleRecordRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyBattleRecordRequest request) throws Throwable {
		final short code = GuildFairyLandHelper.getDefault().getBattleRecordMsg(user);
		
		// Zero counts as success and this handler then sends nothing itself; any other value goes
		// unchanged to sendErrorMsg.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
