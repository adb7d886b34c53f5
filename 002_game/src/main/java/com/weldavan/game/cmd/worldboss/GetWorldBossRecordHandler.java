/*
 * Handles command 17155 by calling WorldBossHelper.getBattleRecord for the requesting user. The
 * request body is not read, and this method replies only when that call returns a nonzero code.
 */
package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWorldBossMsg;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SWorldBossMsg.WorldBossRecordRequest.class, cmdCode = 17155)
public class GetWorldBossRecordHandler extends AfterLogonCmdHandler<C2SWorldBossMsg.WorldBossRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SWorldBossMsg.WorldBossRecordRequest data) throws Throwable {
		short ret = WorldBossHelper.getDefault().getBattleRecord(user);
		// A nonzero code is sent to the session as an error. Zero leaves any record reply to
		// getBattleRecord.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
