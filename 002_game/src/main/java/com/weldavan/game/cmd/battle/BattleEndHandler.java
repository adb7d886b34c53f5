/*
 * Handles command 1282 by passing the logged-on user and the whole FightEndRequest to
 * BattleHelper.endBattle, then reporting any nonzero result to the session.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.FightEndRequest;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 战斗结束
 * 
 */
@CmdDeclare(cmdCode = 1282, requestClass = FightEndRequest.class)
public class BattleEndHandler extends AfterLogonCmdHandler<FightEndRequest> {

	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, FightEndRequest request) throws Exception {
		short code = BattleHelper.getDefault().endBattle(user, request);

		// Zero means success, and this handler then sends nothing itself. Any other short code is
		// forwarded unchanged to sendErrorMsg.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
