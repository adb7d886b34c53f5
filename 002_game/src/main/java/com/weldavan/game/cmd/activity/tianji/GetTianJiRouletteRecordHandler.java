/*
 * Requests the player's roulette records of a given type through the helper, and replies with an
 * error only when the returned status is nonzero.
 */
package com.weldavan.game.cmd.activity.tianji;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STianJiRouletteMsg;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14499, requestClass = C2STianJiRouletteMsg.GetTianJiRouletteRecordRequest.class)
public class GetTianJiRouletteRecordHandler extends AfterLogonCmdHandler<C2STianJiRouletteMsg.GetTianJiRouletteRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cm, C2STianJiRouletteMsg.GetTianJiRouletteRecordRequest req)
			throws Exception {
		
		// The type is narrowed to a byte, so 256 reaches getRecords as 0 and 200 reaches it as
		// -56.
		short code = PlayerTianJiRouletteHelper.getDefault().getRecords(user, (byte)req.getType());
		
		// On zero this handler sends nothing further.
		if(code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
