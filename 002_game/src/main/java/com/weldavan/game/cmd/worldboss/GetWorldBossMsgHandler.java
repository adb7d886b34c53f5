/*
 * Handles command 17153 by calling WorldBossHelper.sendAllMsg for the requesting user. The request
 * body is ignored, and this method replies only when the helper returns a nonzero code.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossRequest.class, cmdCode = 17153)
public class GetWorldBossMsgHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().sendAllMsg(user);
		// A nonzero code is sent through sendErrorMsg. Zero means sendAllMsg succeeded, and
		// nothing more is sent from here.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}

}
