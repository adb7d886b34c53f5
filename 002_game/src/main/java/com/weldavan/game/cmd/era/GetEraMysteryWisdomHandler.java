/*
 * Serves GetEraMysteryWisdomRequest by calling PlayerEraHelper.getMysteryWisdomMsg with the player
 * and a fixed false flag. Any nonzero short result is sent back as an error code.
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
 * 获取时代之谜智慧信息
 */
@CmdDeclare(cmdCode = 0xF20, requestClass = C2SEraMsg.GetEraMysteryWisdomRequest.class)
public class GetEraMysteryWisdomHandler extends
		AfterLogonCmdHandler<C2SEraMsg.GetEraMysteryWisdomRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetEraMysteryWisdomRequest request)
			throws Throwable {
		// This handler always passes false as the second argument, and no field of the request is
		// read.
		short result = PlayerEraHelper.getDefault().getMysteryWisdomMsg(player, false);
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
