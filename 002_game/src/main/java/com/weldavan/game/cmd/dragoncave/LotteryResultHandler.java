/*
 * Handles command 5911 by calling DragonCaveHelper.lotteryResult for the user; this handler reads
 * nothing from the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.LotteryInfoRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 抽奖请求结果
 */
@CmdDeclare(cmdCode = 5911, requestClass = LotteryInfoRequest.class)
public class LotteryResultHandler extends AfterLogonCmdHandler<LotteryInfoRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, LotteryInfoRequest request)
			throws Throwable {
		// No status is checked, so this handler never calls sendErrorMsg; the result the client
		// sees comes from the helper.
		DragonCaveHelper.getDefault().lotteryResult(user);
	}

}
