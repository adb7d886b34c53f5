/*
 * Handles command 1284 by handing the whole FightRerort request to BattleHelper.addFightRerort and
 * sending a nonzero status back as an error.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.FightRerort;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 观战举报
 * 
 * 
 */
@CmdDeclare(cmdCode = 1284, requestClass = FightRerort.class)
public class FightRerortHandler extends AfterLogonCmdHandler<FightRerort> {

	/**
	 * Declared to throw Throwable, so any error raised by the helper, not only an Exception,
	 * passes straight out to the caller.
	 */
	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, FightRerort request) throws Throwable {
		short code = BattleHelper.getDefault().addFightRerort(user, request);
		// Zero is success and sends nothing here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
