/*
 * Keeps pool rows in memory and groups them into weighted draw pools, keyed first by pool type and
 * then by recruit type. Setup takes two steps. load only reads the rows into dataMap. init needs
 * the goods, role and recruit config providers already loaded: it fills each row's quality, camp
 * and card id, builds the pools, then checks that pools give a positive rate to each quality the
 * recruit configs list. Pool type 7 rows go to CastorRatePool and all other rows to
 * RecruitRatePool, and both pool maps are null until init finishes.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.CastorRatePool;
import com.weldavan.game.obj.recruit.RecruitRatePool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招募奖池表配置数据
 */
public class RecruitPoolConfigProvider extends AbstractDataProvider<Integer, RecruitPoolConfig> {
    private static final RecruitPoolConfigProvider DEFAULT = new RecruitPoolConfigProvider();
    // 非天降宝箱的奖池（奖池类型 -> 招募类型 -> 奖池）
    private Map<Byte, Map<Byte, RecruitRatePool>> typeMap;
    // 天降宝箱卡池
    private Map<Byte, Map<Byte, CastorRatePool>> typeMapCastor;

    public static RecruitPoolConfigProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        Map<Integer, RecruitPoolConfig> dataMap = new HashMap<>(0);

        List<RecruitPoolConfig> list = RecruitPoolConfigDaoImpl.getDefault().queryAll();
        if(list != null && !list.isEmpty()) {
            for(RecruitPoolConfig config : list) {
                config.init();
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }

    /**
     * 获取普通奖池
     */
    public RecruitRatePool getRecruitRatePool(byte poolType, byte type) {
        // Returns null when either the pool type or the recruit type has no pool.
        Map<Byte, RecruitRatePool> map = typeMap.get(poolType);
        if(map != null) {
            return map.get(type);
        }
        return null;
    }

    /**
     * 获取天降宝箱卡池
     */
    public CastorRatePool getCastorRatePool(byte poolType, byte type) {
        Map<Byte, CastorRatePool> map = typeMapCastor.get(poolType);
        if(map != null) {
            return map.get(type);
        }
        return null;
    }
    /**
     * 按奖池类型和招募类型分类奖池，并校验品质概率
     */
    public void init() throws Throwable {
        Map<Byte, Map<Byte, RecruitRatePool>> typeMap = new HashMap<>();
        Map<Byte, Map<Byte, CastorRatePool>> typeMapCastor = new HashMap<>();

        for(RecruitPoolConfig config : dataMap.values()) {
            // 品质（物品）
            if(config.getItemType() == 1) {
                GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(config.getItemId());
                if(goodsConfig != null) {
                    config.setItemQuality(goodsConfig.getQuality());
                    // 招募卡
                    if(goodsConfig.getType() == 7 && goodsConfig.getKind() == 1) {
                        config.setCardId(goodsConfig.getUsable());
                    }
                }
            } else if(config.getItemType() == 2) { // 品质（将领）
                RoleConfig roleConfig = RoleConfigProvider.getDefault().get(config.getItemId());
                if(roleConfig != null) {
                    config.setItemQuality(roleConfig.getQuality());
                    // 阵营
                    config.setItemCamp(roleConfig.getCamp());
                }
            }

            // 天降宝箱
            if(config.getPoolType() == 7) {
                Map<Byte, CastorRatePool> mapCastor = typeMapCastor.get(config.getPoolType());
                if(mapCastor == null) {
                    mapCastor = new HashMap<>();
                    typeMapCastor.put(config.getPoolType(), mapCastor);
                }

                CastorRatePool poolCastor = mapCastor.get(config.getType());
                if(poolCastor == null) {
                    poolCastor = new CastorRatePool(config.getType());
                    mapCastor.put(config.getType(), poolCastor);
                }

                poolCastor.add(config);
            } else {
                Map<Byte, RecruitRatePool> map = typeMap.get(config.getPoolType());
                if(map == null) {
                    map = new HashMap<>();
                    typeMap.put(config.getPoolType(), map);
                }

                RecruitRatePool pool = map.get(config.getType());
                if(pool == null) {
                    pool = new RecruitRatePool(config.getType());
                    map.put(config.getType(), pool);
                }

                pool.add(config);
            }
        }
        // 检测奖池品质概率配置（跳过招募类型4、5）
        for(RecruitConfig config : RecruitConfigProvider.getDefault().values()) {
            // Recruit types 4 and 5 are not checked against the pools.
            if(config.getType() == 4 || config.getType() == 5) {
                continue;
            }
            // 普通
            if(config.getSimpleMaxRate() > 0) {
                // The tier number 1, 2 or 3 is used as the recruit-type key in the pool map, so
                // the normal, senior and special pools of a pool type need pool rows of type 1, 2
                // and 3.
                checkPoolRate(typeMap, config.getType(), config.getPoolType(), 1, config.getSimpleRateMap());
            }
            // 高级
            if(config.getSeniorMaxRate() > 0) {
                checkPoolRate(typeMap, config.getType(), config.getPoolType(), 2, config.getSeniorRateMap());
            }
            // 至尊
            if(config.getSpecialMaxRate() > 0) {
                checkPoolRate(typeMap, config.getType(), config.getPoolType(), 3, config.getSpecialRateMap());
            }
        }
        // The fields are assigned only after all checks pass; if a check throws, the previously
        // built maps stay in use.
        this.typeMap = typeMap;
        this.typeMapCastor = typeMapCastor;
    }

    /**
     * 校验概率，奖池中缺少配置的品质时抛出异常
     */
    private boolean checkPoolRate(Map<Byte, Map<Byte, RecruitRatePool>> typeMap, int recruitType, int poolType, int type, Map<Byte, Integer> rateMap) throws Throwable {
        boolean error = false;
        // A missing pool type or tier is skipped without error; only a pool that exists but has no
        // positive rate for a listed quality fails.
        Map<Byte, RecruitRatePool> map = typeMap.get((byte) poolType);
        if(map != null) {
            RecruitRatePool pool = map.get((byte) type);
            if(pool != null) {
                for(byte key : rateMap.keySet()) {
                    if(pool.getQualityRate(key) <= 0) {
                        // The message joins recruit type, pool type, tier and quality with dashes:
                        // a type 1 config with pool type 2 whose special rates list quality 5,
                        // missing from pool 2/3, throws "1-2-3-5".
                        throw new Exception(recruitType+"-"+poolType+"-"+type+"-"+key);
                    }
                }
            }
        }
        return error;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RecruitPoolConfig config: dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
