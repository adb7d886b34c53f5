/*
 * Serves command 17412: the id from the request goes with the user to PlayerFirstActivityHelper's
 * getMissionReward, and a nonzero short result is sent back through sendErrorMsg.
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
 * 领取活动任务奖励
 *
 */
@CmdDeclare(cmdCode = 17412, requestClass = C2SWholePracticeMsg.WholeMissionRewardRequest.class)
public class GetWholeMissionRewardHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.WholeMissionRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SWholePracticeMsg.WholeMissionRewardRequest request)
			throws Throwable {
		// Despite its get prefix, this call hands back only a status code here, and zero means no
		// error message is sent.
		short code = PlayerFirstActivityHelper.getDefault().getMissionReward(user, request.getId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
