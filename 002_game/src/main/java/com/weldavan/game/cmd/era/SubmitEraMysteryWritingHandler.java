/*
 * Handles command 3869 by forwarding the answer id and result to the era helper's mystery-writing
 * submission. A zero return sends nothing from here, and any other code is sent back as an error.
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
		cmdCode = 3869,
		requestClass = C2SEraMsg.SubmitEraMysteryWritingRequest.class
)
public class SubmitEraMysteryWritingHandler extends AfterLogonCmdHandler<C2SEraMsg.SubmitEraMysteryWritingRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
							C2SEraMsg.SubmitEraMysteryWritingRequest request) throws Throwable {
		// The result is narrowed to a byte, so an int such as 257 arrives as 1; the answer id
		// passes unchanged.
		short ret = PlayerEraHelper.getDefault().submitMysteryWriting(user, request.getAnswerId(), (byte) request.getResult());

		if(ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
