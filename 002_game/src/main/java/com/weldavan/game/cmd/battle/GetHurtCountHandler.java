/*
 * Handles command 1297 by passing the request's battle type, record id and current number to
 * BattleHelper.getHurtCount, and sending an error for a nonzero result.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.GetHurtCountRequest;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 界面初始化伤害
 */
@CmdDeclare(cmdCode = 1297, requestClass = GetHurtCountRequest.class)
public class GetHurtCountHandler extends AfterLogonCmdHandler<GetHurtCountRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetHurtCountRequest request) throws Throwable {
		// The battle type is narrowed to byte, keeping only its low eight bits. For example, 300
		// arrives as 44 and 200 as -56.
		short code = BattleHelper.getDefault().getHurtCount(user, (byte)request.getBattleType(), request.getRecordId(),request.getCurNum());

		// Nonzero codes are forwarded unchanged. Zero sends nothing from here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
