package com.oblatix.ezplayer.report;

import com.oblatix.ezplayer.utils.LogHelper;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Base of the play reports: the @Serializable fields of a class become keys of a JSON object.
 */
public class ReportInfo {

    public String getJSONString(String baseJson) {
        return getJSONString(baseJson, getClass());
    }

    /**
     * Starts from baseJson (a native player's statistics, may be null or not JSON) and adds the
     * annotated fields that clazz declares, with this object's values.
     */
    public String getJSONString(String baseJson, Class<?> clazz) {
        JSONObject json;
        try {
            json = baseJson != null ? new JSONObject(baseJson) : new JSONObject();
        } catch (Exception e) {
            json = new JSONObject();
        }
        for (Field field : clazz.getDeclaredFields()) {
            Serializable serializable = field.getAnnotation(Serializable.class);
            if (serializable == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                json.put(serializable.name(), field.get(this));
            } catch (Exception e) {
                LogHelper.w("ReportInfo", e);
            }
        }
        return json.toString();
    }
}
