/*
 * Handles command 6155, in which the user praises one player from the power ranking's top three.
 * RankHelper does the work, with the player picked by the player id in the request.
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
 * 点赞
 * 
 */
@CmdDeclare(cmdCode = 6155, requestClass = C2SRankMsg.PraisePowerRankTopThreeRequest.class)
public class GetPowerRankPraiseHandler
		extends AfterLogonCmdHandler<C2SRankMsg.PraisePowerRankTopThreeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRankMsg.PraisePowerRankTopThreeRequest request) throws Exception {
		// A nonzero short from the helper is forwarded unchanged as the error code. Zero ends the
		// handler without sending any further message from here.
		short errorCode = RankHelper.getDefault().praisePowerTopThree(user, request.getPlayerId());
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
