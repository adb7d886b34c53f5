/*
 * Serves command 17427 by passing the user and the requested id to PlayerFirstActivityHelper's
 * getGiftReward, then reporting any nonzero result code back through sendErrorMsg.
 */
package com.weldavan.game.cmd.firstactivity;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SWholePracticeMsg;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 分享奖励领取
 * 
 *
 */
@CmdDeclare(cmdCode = 17427, requestClass = C2SWholePracticeMsg.ShareActivityRewardRequest.class)
public class ShareCodeGetRewardHandler
		extends AfterLogonCmdHandler<C2SWholePracticeMsg.ShareActivityRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.ShareActivityRewardRequest request) throws Throwable {
		// Zero is the only value treated as success, and every other short, positive or negative,
		// goes to the client as an error.
		short code = PlayerFirstActivityHelper.getDefault().getGiftReward(user, request.getId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
