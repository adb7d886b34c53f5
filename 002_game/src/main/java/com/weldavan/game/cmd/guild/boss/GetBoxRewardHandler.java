/*
 * Handles a claim of a guild boss box reward: the id from the request goes to
 * GuildBossHelper.receiveReward. A nonzero code is returned to the client through sendErrorMsg.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6919, requestClass = C2SGuildBossMsg.ReceiveBoxRequest.class)
public class GetBoxRewardHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.ReceiveBoxRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.ReceiveBoxRequest request) throws Throwable {
		// A code of 0 means the claim went through, and the handler then adds no reply of its own.
		short code = GuildBossHelper.getDefault().receiveReward(user, request.getId());
		
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
