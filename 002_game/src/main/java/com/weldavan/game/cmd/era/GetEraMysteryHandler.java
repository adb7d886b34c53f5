/*
 * Serves GetEraMysteryWritingRequest by calling PlayerEraHelper.getMysteryWritingMsg with the
 * player and a fixed false flag. Any nonzero short result is sent back as an error code.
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
 * 获取时代之谜书写信息
 */
@CmdDeclare(cmdCode = 0xF1C, requestClass = C2SEraMsg.GetEraMysteryWritingRequest.class)
public class GetEraMysteryHandler extends
		AfterLogonCmdHandler<C2SEraMsg.GetEraMysteryWritingRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetEraMysteryWritingRequest request)
			throws Throwable {
		// This handler always passes false as the second argument and reads no request field; the
		// military and wisdom handlers pass false in the same way.
		short result = PlayerEraHelper.getDefault().getMysteryWritingMsg(player, false);
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
