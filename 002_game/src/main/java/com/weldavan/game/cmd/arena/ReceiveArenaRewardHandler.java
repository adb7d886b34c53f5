/*
 * Handles command code 4103 by passing a reward type from the request to PlayerArenaHelper's
 * receiveReward for the current user, reporting any nonzero result through sendErrorMsg.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4103, requestClass = C2SArenaMsg.ReceiveArenaRewardRequest.class)
public class ReceiveArenaRewardHandler extends AfterLogonCmdHandler<C2SArenaMsg.ReceiveArenaRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.ReceiveArenaRewardRequest request) throws Exception {
		// The type is narrowed to a byte, so only values from -128 to 127 pass intact; a type of
		// 300, for example, arrives as 44.
		short errorCode = PlayerArenaHelper.getDefault().receiveReward(user, (byte) request.getType());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
