/*
 * Serves command 17409 by having PlayerFirstActivityHelper send the whole-mission message to this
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
 * 获取活动数据
 *
 */
@CmdDeclare(cmdCode = 17409, requestClass = C2SWholePracticeMsg.GetWholePracticeRequest.class)
public class GetWholePracticeMsgHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.GetWholePracticeRequest> {

	/**
	 * sendWholeMissionMsg returns no code, so unlike the reward handlers nothing is checked or
	 * reported here.
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SWholePracticeMsg.GetWholePracticeRequest request)
			throws Throwable {

		//发送活动信息
		PlayerFirstActivityHelper.getDefault().sendWholeMissionMsg(user);
	}
}
