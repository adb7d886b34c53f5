/*
 * Claims the player's XuanYuan reward through PlayerXuanYuanHelper.receiveReward. The request body
 * is not read, and any nonzero status code returned by the helper is reported to the client as an
 * error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5386, requestClass = C2SXuanYuanMsg.ReceiveXuanYuanRewardRequest.class)
public class ReceiveXuanYuanRewardHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.ReceiveXuanYuanRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.ReceiveXuanYuanRewardRequest request) throws Throwable {
		// The status code is a short, and only the value zero skips the error reply.
		short code = PlayerXuanYuanHelper.getDefault().receiveReward(user);
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
