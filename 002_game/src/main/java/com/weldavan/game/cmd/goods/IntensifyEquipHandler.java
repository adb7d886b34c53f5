/*
 * Handles command code 8197 by forwarding the equip id and the oneKey value from
 * IntensifyEquipRequest to intensify on the default PlayerEquipHelper.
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
 * 装备强化
 * 
 */
@CmdDeclare(cmdCode = 8197, requestClass = C2SEquipMsg.IntensifyEquipRequest.class)
public class IntensifyEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.IntensifyEquipRequest> {
	
	/**
	 * 装备强化
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SEquipMsg.IntensifyEquipRequest request) throws Throwable {
		// The oneKey value is passed straight through, so the helper decides how it changes
		// intensify; a nonzero result is returned to the client as an error code.
		short code = PlayerEquipHelper.getDefault().intensify(user, request.getEquipId(), request.getOneKey());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
