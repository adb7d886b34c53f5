/*
 * Builds random display names. load fills the inherited dataMap from RecoverResourceConfigDaoImpl
 * rows, and separately collects trimmed, non-blank surnames and given names from
 * RandomNameConfigDaoImpl rows into two lists. random draws one entry from each list and joins
 * them surname first, falling back to UserConstants.INIT_NAME. Before the first load both lists
 * are null, and random ends in its catch with the default name.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随机姓名表
 */
public class RandomNameConfigProvider extends AbstractDataProvider<Integer, RecoverResourceConfig> {

	private static final RandomNameConfigProvider DEFAULT = new RandomNameConfigProvider();
	
	//姓氏列表
	private List<String> surnames;
	//人名列表
	private List<String> names;

	public static RandomNameConfigProvider getDefault() {
	    return DEFAULT;
	}

    @Override
    public void load() {
    	Map<Integer, RecoverResourceConfig> dataMap = new HashMap<>(0);
    	List<RecoverResourceConfig> infos = RecoverResourceConfigDaoImpl.getDefault().queryAll();
        if (infos != null && !infos.isEmpty()) {
            for (RecoverResourceConfig config : infos) {
                config.init();
                dataMap.put(config.getId(), config);
            }
        }
        
        List<String> surnames = new ArrayList<>();
        List<String> names = new ArrayList<>();

        List<RandomNameConfig> list = RandomNameConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
        	String name = null;
        	String surname = null;
            for (RandomNameConfig config : list) {
            	name = config.getName();
            	surname = config.getSurname();
            	// A row may carry only a surname or only a name, and each is kept on its own. The
            	// two lists can therefore differ in length, and no surname is tied to a given
            	// name.
            	if(name != null){
            		name = name.trim();
                	if(name.length() > 0)
                		names.add(name);
            	}
            	if(surname != null){
            		surname = surname.trim();
                	if(surname.length() > 0)
                		surnames.add(surname);
            	}
            }
        }

        // Each list is replaced whole by a new reference rather than cleared and refilled.
        this.names = names;
        this.surnames = surnames;
    }
    
    
    @Override
	public String checkData() {
    	// No validation is done; this always reports no errors.
    	return null;
	}
	
	public String random(){
		try {
			// The value from RandomUtil.random(size) is used directly as a list index. Example:
			// surnames ["Li", "Wang"] with no names give "Li" or "Wang" alone, and two empty lists
			// give INIT_NAME.
			String name = names.size() > 0 ? names.get(RandomUtil.random(names.size())) :"";
			String surname = surnames.size() > 0 ? surnames.get(RandomUtil.random(surnames.size())) : "";
			if(name.length() == 0 && surname.length() == 0){
				return UserConstants.INIT_NAME;
			}else{
				return new StringBuffer().append(surname).append(name).toString();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return UserConstants.INIT_NAME;
		}
	}

}
