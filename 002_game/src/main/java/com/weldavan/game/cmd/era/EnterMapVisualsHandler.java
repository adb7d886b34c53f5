/*
 * Passes the width and height from the request to PlayerEraHelper.enterMapVisuals for the
 * logged-on player.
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
 * 进入地图视野
 */
@CmdDeclare(cmdCode = 0xF13, requestClass = C2SEraMsg.EnterMapVisualsRequest.class)
public class EnterMapVisualsHandler extends
		AfterLogonCmdHandler<C2SEraMsg.EnterMapVisualsRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.EnterMapVisualsRequest request)
			throws Throwable {

		// No result is read here, so this handler never calls sendErrorMsg. Width and height are
		// passed without any bounds check.
		PlayerEraHelper.getDefault().enterMapVisuals(player, request.getWidth(), request.getHeight());
	}
}
