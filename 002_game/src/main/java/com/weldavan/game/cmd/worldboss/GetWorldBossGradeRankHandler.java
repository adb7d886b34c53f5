/*
 * Handles command 17157 by calling WorldBossHelper.getGradeRank for the requesting user. The
 * request body is not read, and only a nonzero result leads to a reply from here.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossGradeRankRequest.class, cmdCode = 17157)
public class GetWorldBossGradeRankHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossGradeRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossGradeRankRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().getGradeRank(user);
		// A nonzero code is sent to the session as an error. Zero leaves any rank reply to
		// getGradeRank.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
