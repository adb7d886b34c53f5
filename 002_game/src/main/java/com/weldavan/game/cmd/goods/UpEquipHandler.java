/*
 * Handles command code 8195, passing the whole instance id list from EquipRequest to upEquip on
 * the default PlayerEquipHelper in one call.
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
 * 装备穿戴
 * 
 */
@CmdDeclare(cmdCode = 8195, requestClass = C2SEquipMsg.EquipRequest.class)
public class UpEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.EquipRequest> {
	
	/**
	 * 装备穿戴
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg,C2SEquipMsg.EquipRequest request) throws Throwable {
		// Several instances go through one call and yield one result code, so a nonzero code is
		// sent once for the whole list.
		short code = PlayerEquipHelper.getDefault().upEquip(user, request.getInstanceIdList());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
