/*
 * Handles command code 8196, passing the request's instance id to unEquip on the default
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
 * 卸装
 * 
 */
@CmdDeclare(cmdCode = 8196, requestClass = C2SEquipMsg.UnequipRequest.class)
public class UnequipEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.UnequipRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg,C2SEquipMsg.UnequipRequest request) throws Throwable {
		// A zero result counts as success and sends nothing here; any other short is forwarded
		// unchanged through sendErrorMsg.
		short code = PlayerEquipHelper.getDefault().unEquip(user, request.getInstanceId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
