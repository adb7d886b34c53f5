/*
 * Holds the invite message configs in one shared instance. load pulls every row through the DAO's
 * queryAll, calls init on each, and swaps a freshly built id-keyed map into the inherited dataMap
 * in one assignment. checkData gathers each config's check message, and toInviteJumpParams builds
 * the jump parameter string for an invite type.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请信息配置
 */
public class InviteMsgConfigProvider extends AbstractDataProvider<Integer, InviteMsgConfig> {

	private static final InviteMsgConfigProvider DEFAULT = new InviteMsgConfigProvider();

	public static InviteMsgConfigProvider getDefault() {
	    return DEFAULT;
	}

    @Override
    public void load() {
        // The map is built locally and assigned only at the end, so readers of dataMap never see a
        // half-filled map. A null or empty query result leaves an empty map, and a row with a
        // repeated id overwrites the earlier one.
        Map<Integer, InviteMsgConfig> dataMap = new HashMap<Integer, InviteMsgConfig>(0);

        List<InviteMsgConfig> list = InviteMsgConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (InviteMsgConfig config : list) {
            	config.init();
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }
    
    /**
     * 拼接邀请跳转参数, 仅类型1以"_"连接各参数
     */
    public String toInviteJumpParams(int inviteType, Object... params) {
    	// Null or absent params give an empty string for every invite type.
    	if (params == null || params.length == 0) {
			return "";
		}
    	StringBuilder buffer = new StringBuilder();
    	// Only type 1 appends anything; any other type returns an empty string. Example: type 1
    	// with (3, "a", 7) gives "3_a_7", and a null param appends "null".
    	switch (inviteType) {
    		case 1: {
    			for (int i = 0; i < params.length; i++) {
    				if (i != 0) {
        				buffer.append("_");
    				}
    				buffer.append(params[i]);
    			}
			}
    		default:
    			break;
    	}
    	return buffer.toString();
    }

	@Override
	public String checkData() {
        // Stays null until DataCheckUtil.appendrn returns a buffer, so a null result means no row
        // reported a message.
        StringBuffer buffer = null;
		for (InviteMsgConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
