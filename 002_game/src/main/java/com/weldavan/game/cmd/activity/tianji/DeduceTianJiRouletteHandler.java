/*
 * Handles a logged-in player's roulette deduce request by passing the requested type to the
 * roulette helper, and replies with an error only when the helper returns a nonzero status code.
 */
package com.weldavan.game.cmd.activity.tianji;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STianJiRouletteMsg;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14498, requestClass = C2STianJiRouletteMsg.DeduceTianJiRouletteRequest.class)
public class DeduceTianJiRouletteHandler extends AfterLogonCmdHandler<C2STianJiRouletteMsg.DeduceTianJiRouletteRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cm, C2STianJiRouletteMsg.DeduceTianJiRouletteRequest req)
			throws Exception {
		
		// The int type is narrowed to a byte, so values outside -128 to 127 wrap around: 300
		// becomes 44.
		short code = PlayerTianJiRouletteHelper.getDefault().deduce(user, (byte)req.getType());
		
		// Zero means success, and on success this handler sends nothing itself.
		if(code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
