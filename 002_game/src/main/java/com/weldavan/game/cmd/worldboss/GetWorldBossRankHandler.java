/*
 * Handles command 17156, a hurt rank request, by calling WorldBossHelper.getRankTop50 for the
 * user. No request field is read, and only a nonzero result produces a reply from this handler.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossHurtRankRequest.class, cmdCode = 17156)
public class GetWorldBossRankHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossHurtRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossHurtRankRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().getRankTop50(user);
		// A nonzero code is sent to the session as an error. Zero leaves any ranking reply to
		// getRankTop50.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
