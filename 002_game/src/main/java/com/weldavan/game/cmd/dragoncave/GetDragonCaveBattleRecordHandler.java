/*
 * Handles command 5907 by asking DragonCaveHelper.getBattleRecord for the record of the team id in
 * the request, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.BattleRecordRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 龙血战场,获取战报
 */
@CmdDeclare(cmdCode = 5907, requestClass = BattleRecordRequest.class)
public class GetDragonCaveBattleRecordHandler extends AfterLogonCmdHandler<BattleRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, BattleRecordRequest request)
			throws Throwable {
		// The team id is forwarded without any check here, so the helper's status alone decides
		// whether sendErrorMsg runs.
		short code = DragonCaveHelper.getDefault().getBattleRecord(user, request.getTeamId());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
