/*
 * Handles command 5901 by passing the request's pos to DragonCaveHelper.lottery for the user, then
 * sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.LotteryRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 抽取龙珠
 */
@CmdDeclare(cmdCode = 5901, requestClass = LotteryRequest.class)
public class LotteryHandler extends AfterLogonCmdHandler<LotteryRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, LotteryRequest request)
			throws Throwable {
		// The position is forwarded unchecked, so an out-of-range pos can only be rejected through
		// the helper's status code.
		short code = DragonCaveHelper.getDefault().lottery(user, request.getPos());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
