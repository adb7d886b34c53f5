/*
 * Handles command 14513 by asking OpenRankHelper for one slice of the open rank of the requested
 * type, starting at beginIndex and covering length entries.
 */
package com.weldavan.game.cmd.rank;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SOpenRankMsg;
import com.weldavan.game.user.helper.OpenRankHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取开服排行
 *
 */
@CmdDeclare(cmdCode = 14513,
		requestClass = C2SOpenRankMsg.GetOpenRankRequest.class)
public class GetOpenRankHandler extends AfterLogonCmdHandler<C2SOpenRankMsg.GetOpenRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
							C2SOpenRankMsg.GetOpenRankRequest request) throws Exception {

		// Type, begin index and length are forwarded without any check in this method. A nonzero
		// result is sent back to the session as an error code, and zero ends the handler.
		short errorCode = OpenRankHelper.getDefault().getRankMsg(user, request.getType(), request.getBeginIndex(), request.getLength());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}
}
