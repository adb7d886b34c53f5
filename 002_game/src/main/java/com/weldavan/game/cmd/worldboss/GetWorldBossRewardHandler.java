/*
 * Handles command 17154 by calling WorldBossHelper.getRankReward for the requesting user. No
 * request field is read, and only a nonzero result is answered from this method.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossRewardRequest.class, cmdCode = 17154)
public class GetWorldBossRewardHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossRewardRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().getRankReward(user);
		// A nonzero code goes back through sendErrorMsg. Zero means getRankReward succeeded, and
		// this handler sends nothing more.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}

}
