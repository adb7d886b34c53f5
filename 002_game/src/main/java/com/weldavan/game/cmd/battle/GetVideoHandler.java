/*
 * Handles command 1285 by giving BattleHelper.getVideo the request's battle type, record id and
 * current number, then reporting a nonzero code as an error.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.FightReplayRequest;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取录像信息
 * 
 */
@CmdDeclare(cmdCode = 1285, requestClass = FightReplayRequest.class)
public class GetVideoHandler extends AfterLogonCmdHandler<FightReplayRequest> {

	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, FightReplayRequest request) throws Throwable {
		// The same byte narrowing applies here, so values outside -128..127 change on the way: 257
		// reaches the helper as 1.
		short code = BattleHelper.getDefault().getVideo(user,
				(byte) request.getBattleType(), request.getRecordId(), request.getCurNum());

		// Only a failure code is sent from this handler.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
