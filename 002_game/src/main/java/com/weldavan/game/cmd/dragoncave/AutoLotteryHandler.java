/*
 * Handles command 5912 by passing the logged-in user to DragonCaveHelper.autoLottery; this handler
 * reads no field of the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.AutoLotteryRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 免费领取
 */
@CmdDeclare(cmdCode = 5912, requestClass = AutoLotteryRequest.class)
public class AutoLotteryHandler extends AfterLogonCmdHandler<AutoLotteryRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, AutoLotteryRequest request) throws Throwable {
		// The result of autoLottery is not checked, so this handler never sends an error message;
		// any reply to the client must come from the helper.
		DragonCaveHelper.getDefault().autoLottery(user);
	}

}
