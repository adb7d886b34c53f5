/*
 * Handles command 6145 by fetching, through RankHelper, a window of the ranking chosen by the
 * request's type. The window starts at beginIndex and spans length entries.
 */
package com.weldavan.game.cmd.rank;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRankMsg;
import com.weldavan.game.user.helper.RankHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取排行榜
 * 
 */
@CmdDeclare(cmdCode = 6145, requestClass = C2SRankMsg.GetRankRequest.class)
public class GetRankHandler extends AfterLogonCmdHandler<C2SRankMsg.GetRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRankMsg.GetRankRequest request) throws Exception {
		// All three request fields are passed through with no bounds check in this method. A
		// nonzero result becomes the error code sent to the session.
		short errorCode = RankHelper.getDefault().getRankMsg(user, request.getType(),
				request.getBeginIndex(), request.getLength());
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
