/*
 * Handles command 17161 by starting a world boss challenge for the requesting user through
 * WorldBossHelper.challenge. No field of the request body is used, and a nonzero result is
 * returned to the client as an error.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossBattleRequest.class, cmdCode = 17161)
public class ChallengeWorldBossBattleHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossBattleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossBattleRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().challenge(user);
		// Zero means challenge reported success, and nothing further is sent from this handler.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
