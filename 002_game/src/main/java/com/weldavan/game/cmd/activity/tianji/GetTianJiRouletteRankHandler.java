/*
 * Serves a page of the roulette ranking by passing the client's begin index and length straight to
 * the helper. Only a nonzero status code from the helper produces an error reply here.
 */
package com.weldavan.game.cmd.activity.tianji;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STianJiRouletteMsg;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14503, requestClass = C2STianJiRouletteMsg.GetTianJiRouletteRankRequest.class)
public class GetTianJiRouletteRankHandler extends AfterLogonCmdHandler<C2STianJiRouletteMsg.GetTianJiRouletteRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cm, C2STianJiRouletteMsg.GetTianJiRouletteRankRequest req)
			throws Exception {
		// Neither value is bounds-checked in this handler, so zero, negative or oversized values
		// reach getRanks exactly as sent.
		short code = PlayerTianJiRouletteHelper.getDefault().getRanks(user, req.getBeginIndex(), req.getLength());
		
		if(code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
