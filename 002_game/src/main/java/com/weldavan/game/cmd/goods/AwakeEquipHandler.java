/*
 * Handles command code 8202, passing the request's instance id to awake on the default
 * PlayerEquipHelper.
 */
package com.weldavan.game.cmd.goods;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEquipMsg;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 装备觉醒
 * 
 */
@CmdDeclare(cmdCode = 8202, requestClass = C2SEquipMsg.AwakeEquipRequest.class)
public class AwakeEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.AwakeEquipRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SEquipMsg.AwakeEquipRequest request) throws Throwable {
		// Awake is keyed by instance id, not by the equip id that the advance and intensify
		// handlers send; a nonzero result becomes the error reply.
		short code = PlayerEquipHelper.getDefault().awake(user, request.getInstanceId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
