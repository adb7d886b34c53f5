/*
 * Loads all questionnaire configs, indexes them by id and records the smallest opening day. load()
 * builds a new map and the day value in local variables, then assigns both fields at the end.
 * checkData() joins the check() messages of all loaded rows.
 */
package com.weldavan.game.db.data.questionnaire;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireConfigProvider  extends AbstractDataProvider< Integer, QuestionnaireConfig> {
    private static final QuestionnaireConfigProvider DEFAULT = new QuestionnaireConfigProvider();
    /**
     * This field is public and is written again on every load(). It is 0 when no rows were loaded.
     */
    public int minDay;
    public static QuestionnaireConfigProvider getDefault() {
        return DEFAULT;
    }
    @Override
    public void load() {
        // This local shadows the field, so the field only changes after the loop finishes.
        int minDay = 0;
        Map< Integer, QuestionnaireConfig> dataMap = new HashMap<>(0);
        List< QuestionnaireConfig> list = QuestionnaireConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (QuestionnaireConfig config : list) {
                config.init();
                // If two rows share an id, the later row in query order replaces the earlier one.
                dataMap.put(config.getId(), config);
                // Zero also marks "not set yet", so the first row always sets the value. For
                // example, dayNums 5, 2 and 7 leave minDay at 2.
                if (minDay==0 || config.getDayNum() < minDay ) {
                    minDay = config.getDayNum();
                }
            }
        }
        // Readers see the old map until this assignment and the full new map after it.
        this.dataMap = dataMap;
        this.minDay = minDay;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (QuestionnaireConfig config : dataMap.values()) {
            // DataCheckUtil.appendrn collects each check() result. Rows that pass return null.
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }

    public int getMinDay() {
        return minDay;
    }
}
