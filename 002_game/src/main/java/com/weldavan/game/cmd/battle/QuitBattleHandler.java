/*
 * Handles command 1298 by calling PlayerStageHelper.quitBattle for the user and ignoring the
 * request's contents.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.QuitBattleRequest;
import com.weldavan.game.user.helper.PlayerStageHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 退出战斗
 * 
 */
@CmdDeclare(cmdCode = 1298, requestClass = QuitBattleRequest.class)
public class QuitBattleHandler extends AfterLogonCmdHandler<QuitBattleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, QuitBattleRequest request) throws Exception {

		// Unlike most handlers in this package, no status is checked here. No error message is
		// ever sent from this handler.
		PlayerStageHelper.getDefault().quitBattle(user);
	}

}
