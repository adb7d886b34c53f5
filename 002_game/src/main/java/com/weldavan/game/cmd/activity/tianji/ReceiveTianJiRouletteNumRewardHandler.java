/*
 * Claims the player's roulette num rewards through the helper. A nonzero status code becomes an
 * error reply to the session.
 */
package com.weldavan.game.cmd.activity.tianji;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STianJiRouletteMsg;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14502, requestClass = C2STianJiRouletteMsg.ReceiveTianJiRouletteNumRewardRequest.class)
public class ReceiveTianJiRouletteNumRewardHandler extends AfterLogonCmdHandler<C2STianJiRouletteMsg.ReceiveTianJiRouletteNumRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cm, C2STianJiRouletteMsg.ReceiveTianJiRouletteNumRewardRequest req)
			throws Exception {
		
		// The request carries no field that is read here, so the result depends only on the user
		// passed in.
		short code = PlayerTianJiRouletteHelper.getDefault().receiveNumRewards(user);
		
		// A zero code sends nothing from this handler.
		if(code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
