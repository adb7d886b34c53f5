/*
 * Calls PlayerEraHelper.enterEraIntro for the logged-on player without reading any request field,
 * and sends a nonzero short result back as an error code.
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
 * 进入时代介绍
 */
@CmdDeclare(cmdCode = 0xF12, requestClass = C2SEraMsg.EnterEraIntroRequest.class)
public class EnterEraIntroHandler extends
		AfterLogonCmdHandler<C2SEraMsg.EnterEraIntroRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.EnterEraIntroRequest request)
			throws Throwable {
		short result = PlayerEraHelper.getDefault().enterEraIntro(player);
		
		// Zero sends nothing from this handler, while any other value reaches sendErrorMsg
		// unchanged.
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
