/*
 * Handles command 17159 by passing the player id and report id from the request to
 * WorldBossHelper.getHurtCount, along with the requesting user. Only a failure code produces a
 * reply from this method.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossHurtConutRequest.class, cmdCode = 17159)
public class GetWorldBossBattleHurtHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossHurtConutRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossHurtConutRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().getHurtCount(user, data.getPlayerId(), data.getReportId());
		// A nonzero code goes back through sendErrorMsg. Zero ends the handler without sending
		// anything from here, so any data reply has to come from getHurtCount.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}

}
