/*
 * Handles command 3873 for the calling user by passing the request's type to the era helper's
 * mystery-wisdom submission. A non-zero result code goes back to the session as an error.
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
 * 回答问题
 */
@CmdDeclare(
		cmdCode = 3873,
		requestClass = C2SEraMsg.SubmitEraMysteryWisdomRequest.class
)
public class SubmitEraMysteryWisdomHandler extends AfterLogonCmdHandler<C2SEraMsg.SubmitEraMysteryWisdomRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
							C2SEraMsg.SubmitEraMysteryWisdomRequest request) throws Throwable {
		// The int type is narrowed to a byte, so values outside -128..127 wrap; for example 300
		// arrives as 44.
		short ret = PlayerEraHelper.getDefault().submitMysteryWisdom(user,  (byte) request.getType());

		if(ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
