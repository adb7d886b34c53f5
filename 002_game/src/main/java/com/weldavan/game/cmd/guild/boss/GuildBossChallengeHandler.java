/*
 * Handles a guild boss challenge: the NPC id and type from the request are handed to
 * GuildBossHelper.challenge. A nonzero short result is reported to the session.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6915, requestClass = C2SGuildBossMsg.GuildBossChallengeRequest.class)
public class GuildBossChallengeHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossChallengeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossChallengeRequest request) throws Throwable {
		
		// Failures come back only as a nonzero code; an exception thrown by the helper propagates
		// out of doHandle, which declares Throwable.
		short code = GuildBossHelper.getDefault().challenge(user, request.getNpcId(), request.getType());
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
	}

}
