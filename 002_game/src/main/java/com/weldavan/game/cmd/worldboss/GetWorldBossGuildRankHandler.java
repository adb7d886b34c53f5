/*
 * Handles command 17158, whose request type is GuildGloryRankRequest, by calling
 * WorldBossHelper.getGuildGloryRank for the user. No request field is read, and only a nonzero
 * result is answered here.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.GuildGloryRankRequest.class, cmdCode = 17158)
public class GetWorldBossGuildRankHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.GuildGloryRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.GuildGloryRankRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().getGuildGloryRank(user);
		// A nonzero code is sent to the session as an error. Zero leaves any rank reply to
		// getGuildGloryRank.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
