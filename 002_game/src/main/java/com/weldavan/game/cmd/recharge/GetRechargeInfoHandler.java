/*
 * Handles command 3075 by asking RechargeHelper for the user's recharge information. Nothing in
 * the request is read.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取充值信息
 * 
 */
@CmdDeclare(cmdCode = 3075, requestClass = C2SRechargeMsg.GetRechargeInfo.class)
public class GetRechargeInfoHandler extends AfterLogonCmdHandler<C2SRechargeMsg.GetRechargeInfo> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRechargeMsg.GetRechargeInfo request) throws Exception {
		// Any return value of the helper call is ignored, so this handler has no error path of its
		// own and sends no error code.
		RechargeHelper.getDefault().getRechargeInfo(user);
	}

}
