/*
 * Calls PlayerEraHelper.submitMysteryMilitary for the logged-on player without reading any request
 * field, and sends a nonzero short result back as an error code.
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
 * 提交时代之谜军事
 */
@CmdDeclare(cmdCode = 0xF1F, requestClass = C2SEraMsg.SubmitEraMysteryMilitaryRequest.class)
public class SubmitEraMysteryMilitaryHandler extends
		AfterLogonCmdHandler<C2SEraMsg.SubmitEraMysteryMilitaryRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
							CommandMessage message, C2SEraMsg.SubmitEraMysteryMilitaryRequest request)
			throws Throwable {
		short result = PlayerEraHelper.getDefault().submitMysteryMilitary(player);
		
		// Zero sends nothing from this handler, while any other short value reaches sendErrorMsg
		// unchanged.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
