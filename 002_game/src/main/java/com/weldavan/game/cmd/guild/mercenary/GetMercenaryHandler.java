/*
 * Handles command code 4353 by asking the default GuildMercenaryHelper for the logged-in user's
 * mercenary data. A nonzero result is sent back as an error.
 */
package com.weldavan.game.cmd.guild.mercenary;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取玩家已经加入仙盟佣兵的信息
 */
@CmdDeclare(cmdCode = 4353, requestClass = C2SGuildMercenaryMsg.GetGuildMercenaryRequest.class)
public class GetMercenaryHandler extends AfterLogonCmdHandler<C2SGuildMercenaryMsg.GetGuildMercenaryRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildMercenaryMsg.GetGuildMercenaryRequest request)
			throws Throwable {
		// getMercenary takes only the user, and no field of the request is read. A result of 0
		// means nothing more is sent from this handler.
		short result = GuildMercenaryHelper.getDefault().getMercenary(user);
		// Any nonzero result goes to sendErrorMsg unchanged, on the session that made the request.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}

}
