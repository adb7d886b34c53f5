/*
 * Handles a request to claim the destiny activity reward. It passes only the user to the destiny
 * helper's getReward and ignores the request's contents.
 */
package com.weldavan.game.cmd.activity.destiny;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyFishMsg;
import com.weldavan.game.user.helper.PlayerDestinyFishHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 领取奖励
 * </pre>
 */
@CmdDeclare(cmdCode = 14620, requestClass = C2SDestinyFishMsg.DestinyFishRewardRequest.class)
public class DestinyReceiveRewardHandler extends AfterLogonCmdHandler<C2SDestinyFishMsg.DestinyFishRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDestinyFishMsg.DestinyFishRewardRequest req) throws Exception {
		short error = PlayerDestinyFishHelper.getDefault().getReward(user); 
		// Nonzero results are error codes sent back over the session; on zero nothing further
		// happens here.
		if (error != 0) {
			sendErrorMsg(session, error);
		} 
	}

}
