/*
 * Passes the request's skipIntro field with the player to PlayerEraHelper.skipIntro, and sends a
 * nonzero short result back as an error code.
 */
package com.weldavan.game.cmd.era;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 跳过时代介绍
 */
@CmdDeclare(cmdCode = 0xF19, requestClass = C2SEraMsg.SkipEraIntroRequest.class)
public class SkipEraIntroHandler extends
		AfterLogonCmdHandler<C2SEraMsg.SkipEraIntroRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
							CommandMessage message, C2SEraMsg.SkipEraIntroRequest request)
			throws Throwable {
		// The skipIntro value is passed exactly as read, and zero means no reply from this
		// handler.
		short result = PlayerEraHelper.getDefault().skipIntro(player, request.getSkipIntro());
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
