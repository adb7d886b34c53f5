/*
 * Calls PlayerEraHelper.receiveMysteryRewards for the logged-on player without reading any request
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
 * 领取时代之谜奖励
 */
@CmdDeclare(cmdCode = 0xF22, requestClass = C2SEraMsg.ReceiveEraMysteryRewardsRequest.class)
public class ReceiveEraMysteryRewardsHandler extends
		AfterLogonCmdHandler<C2SEraMsg.ReceiveEraMysteryRewardsRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
							CommandMessage message, C2SEraMsg.ReceiveEraMysteryRewardsRequest request)
			throws Throwable {
		short result = PlayerEraHelper.getDefault().receiveMysteryRewards(player);
		
		// Zero sends nothing from this handler, while any other short value is passed unchanged to
		// sendErrorMsg.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
