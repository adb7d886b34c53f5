/*
 * Handles command 14108 by looking up another player's relics through GuildRelicHelper.getRelics
 * and reporting any nonzero status to the session as an error.
 */
package com.weldavan.game.cmd.guild.relic;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取其他玩家遗迹
 */
@CmdDeclare(cmdCode = 14108, requestClass = C2SGuildRelicMsg.GetGuildRelicOtherCityRequest.class)
public class GetOtherRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicOtherCityRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicOtherCityRequest request) throws Throwable {
		// The player id comes straight from the request with no check here. The handler also
		// passes the inherited handlerId, as GetMyRelicHandler does when it calls the same method.
		short result = GuildRelicHelper.getDefault().getRelics(user, handlerId, request.getPlayerId());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
