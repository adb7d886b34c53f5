/*
 * Handles command code 7683 by handing the request's list of instance ids, with the user, to the
 * shared PlayerAdventureNewsHelper's receiveReward.
 */
package com.weldavan.game.cmd.adventurenews;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SAdventureNewsMsg;
import com.weldavan.game.user.helper.PlayerAdventureNewsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7683, requestClass = C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest.class)
public class ReceiveAdventureNewsRewardHandler
		extends AfterLogonCmdHandler<C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest request) throws Exception {
		// The whole id list goes in one call, so the helper returns a single short code for the
		// batch rather than one per id.
		short errorCode = PlayerAdventureNewsHelper.getDefault().receiveReward(user, request.getInstanceIdsList());
		// Only a nonzero code is reported, through sendErrorMsg; zero sends nothing from this
		// handler.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
