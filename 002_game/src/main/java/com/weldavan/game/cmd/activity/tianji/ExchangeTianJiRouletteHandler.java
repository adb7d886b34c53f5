/*
 * Forwards a logged-in player's gift exchange request, named by its id, to the roulette helper. It
 * sends the returned status code back as an error only when the code is nonzero.
 */
package com.weldavan.game.cmd.activity.tianji;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STianJiRouletteMsg;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14500, requestClass = C2STianJiRouletteMsg.ExchangeTianJiRouletteGiftRequest.class)
public class ExchangeTianJiRouletteHandler extends AfterLogonCmdHandler<C2STianJiRouletteMsg.ExchangeTianJiRouletteGiftRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cm, C2STianJiRouletteMsg.ExchangeTianJiRouletteGiftRequest req)
			throws Exception {
	
		// This handler does not validate the id, so exchangeGift alone decides the outcome.
		short code = PlayerTianJiRouletteHelper.getDefault().exchangeGift(user, req.getId());
		
		// A zero status means success, and no reply is sent from here.
		if(code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
