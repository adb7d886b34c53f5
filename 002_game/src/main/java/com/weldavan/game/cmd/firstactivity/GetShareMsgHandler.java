/*
 * Serves command 17425 by asking PlayerFirstActivityHelper to send the share-code message for this
 * user; no field of the request is read.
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
 * 获取分享有礼
 *
 */
@CmdDeclare(cmdCode = 17425, requestClass = C2SWholePracticeMsg.GetShareActivityRequest.class)
public class GetShareMsgHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.GetShareActivityRequest> {

	/**
	 * Unlike the reward handlers, this call returns no result code, so failures cannot be reported
	 * through sendErrorMsg here.
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.GetShareActivityRequest request) throws Throwable {

		//发送活动分享信息
		PlayerFirstActivityHelper.getDefault().sendShareCodeMsg(user);
	}
}
