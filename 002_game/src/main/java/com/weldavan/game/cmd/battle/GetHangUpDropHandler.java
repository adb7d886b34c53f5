/*
 * Handles command 1292 by calling PlayerHangUpHelper.getStageHangUpDrop for the user. Nothing in
 * the request is read.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.GetHangUpDropRequest;
import com.weldavan.game.user.helper.PlayerHangUpHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取挂机奖励
 * 
 */
@CmdDeclare(cmdCode = 1292, requestClass = GetHangUpDropRequest.class)
public class GetHangUpDropHandler extends AfterLogonCmdHandler<GetHangUpDropRequest> {

	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, GetHangUpDropRequest request) throws Exception {

		// No status code is examined, so this handler never calls sendErrorMsg and sends nothing
		// itself, whatever the outcome.
		PlayerHangUpHelper.getDefault().getStageHangUpDrop(user);
	}
}
