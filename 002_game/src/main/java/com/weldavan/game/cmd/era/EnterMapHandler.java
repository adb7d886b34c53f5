/*
 * Narrows the request's type to a byte and passes it with the request's id to
 * PlayerEraHelper.enterMap. A nonzero short result is then sent back as an error code.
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
 * 进入地图
 */
@CmdDeclare(cmdCode = 0xF08, requestClass = C2SEraMsg.EnterEraMapRequest.class)
public class EnterMapHandler extends
		AfterLogonCmdHandler<C2SEraMsg.EnterEraMapRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.EnterEraMapRequest request)
			throws Throwable {
		// The (byte) cast keeps only the low eight bits of the type, so 1 stays 1 but 200 arrives
		// as -56. The id is passed without any change.
		short result = PlayerEraHelper.getDefault().enterMap(player, (byte) request.getType(), request.getId());
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
