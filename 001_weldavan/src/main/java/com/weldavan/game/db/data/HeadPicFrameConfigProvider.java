/*
 * Caches head-picture frame configs by id, and also groups the frames marked show-progress into
 * lists by trigger type. load fills both maps in one pass and assigns them at the end. Callers can
 * then get frames for a trigger type either by scanning all rows or from the prebuilt
 * show-progress lists, or get a batch of frames by id.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像框配置 HeadPicFrameConfigProvider
 *
 */
public class HeadPicFrameConfigProvider extends AbstractDataProvider<Integer, HeadPicFrameConfig> {
    private static final HeadPicFrameConfigProvider DEFAULT = new HeadPicFrameConfigProvider();
    
    public static HeadPicFrameConfigProvider getDefault() {
        return DEFAULT;
    }
    
    /**
     * A frame with show progress turned off goes only into dataMap, so showMap holds a subset of
     * the rows, kept in query order within each trigger type.
     */
    @Override
    public void load() {
    	Map<Integer, HeadPicFrameConfig> dataMap = new HashMap<Integer, HeadPicFrameConfig>(0);
    	Map<Integer, List<HeadPicFrameConfig>> showMap = new HashMap<Integer, List<HeadPicFrameConfig>>();
    	List<HeadPicFrameConfig> list = HeadPicFrameConfigDaoImpl.getDefault().queryAll();
        
        if (list != null && !list.isEmpty()) {
        	  List<HeadPicFrameConfig> tmp;
            // 整理数据
            for (HeadPicFrameConfig config : list) {
                // 初始化
            	config.init();
                // 存入Map
                dataMap.put(config.getId(), config);
                
                // 需显示进度的按解锁类型归类
                if( config.isShowProgress() ){
                    tmp = showMap.get(config.getTriggerType());
                    if(tmp == null){
                        tmp = new ArrayList<HeadPicFrameConfig>();
                        showMap.put(config.getTriggerType(), tmp);
                    }
                    
                    tmp.add(config);
                }
            }
        }
        
        this.dataMap = dataMap;
        this.showMap = showMap;
    }

    /**
     * Set only by load. load must run before getHeadPicFrameByShow, because this field is null
     * until then.
     */
    private Map<Integer, List<HeadPicFrameConfig>> showMap;
    
    /**
     * 根据解锁类型，获取头像框列表
     * @param triggerType
     * @return
     */
    public List<HeadPicFrameConfig> getHeadPicFrames(int triggerType){
        // Scans every loaded frame, so unlike getHeadPicFrameByShow it also includes frames
        // without the show-progress flag. It returns an empty list rather than null when nothing
        // matches.
        List<HeadPicFrameConfig> list = new ArrayList<HeadPicFrameConfig>();
        
        for (HeadPicFrameConfig config : dataMap.values()) {
            if(config.getTriggerType() == triggerType){
                list.add(config);
            }
        }
        
        return list;
    }
    
    public List<HeadPicFrameConfig> getHeadPicFrameByShow(int triggerType){
        // Returns null when no show-progress frame has this trigger type.
        return showMap.get(triggerType);
    }
    
    /**
     *  根据ids，获取头像框列表
     * @param ids
     * @return
     */
    public List<HeadPicFrameConfig> getHeadPicFrames(List<Integer> ids) {
        // Null or empty ids give null. Ids with no config are skipped, so ids [1, 99] with only 1
        // loaded give a one-element list. A repeated id adds the same frame twice.
        if( ids == null || ids.isEmpty() ){
            return null;
        }
        
        HeadPicFrameConfig config = null;
        List<HeadPicFrameConfig> configs = new ArrayList<HeadPicFrameConfig>();
        for (int id : ids) {
            config = dataMap.get(id);
            if(config == null){
                continue;
            }
            
            configs.add(config);
        }

        return configs;
    }
    
    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (HeadPicFrameConfig config : dataMap.values()) {
            buffer =  DataCheckUtil.appendrn(buffer, config.check());
        }
        // Returns null when no buffer was ever created.
        return buffer == null ? null : buffer.toString();
    }
}
