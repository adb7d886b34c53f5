/*
 * Handles command 14096, the revive action, by passing the item instance id and the request's
 * message list to GuildRelicHelper.useReviveGoods and reporting a nonzero status.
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
 * 复活
 */
@CmdDeclare(cmdCode = 14096, requestClass = C2SGuildRelicMsg.UseGuildRelicGoodsRequest.class)
public class UseRelicGoodsHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.UseGuildRelicGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.UseGuildRelicGoodsRequest request) throws Throwable {
		// Both the instance id and the list are forwarded untouched, even when the list is empty.
		// A nonzero result reaches the client through sendErrorMsg.
		short result = GuildRelicHelper.getDefault().useReviveGoods(user, request.getInstanceId(),
				request.getMsgsList());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
