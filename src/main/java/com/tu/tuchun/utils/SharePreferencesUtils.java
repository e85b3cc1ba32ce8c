/*
 * Provides the same static SharedPreferences helpers as the settings store, but backed by the
 * private file "vcyber_ini", while saveInfo and getInfo again use "finals". clearAll differs by
 * keeping the value stored under CommonParameter.MARK: it reads that value first, clears the file,
 * then writes it back. readStrConfig with a default falls back to the application instance when
 * given a null context, and readBooleanConfig always reads through the application context.
 */
package com.tu.tuchun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tu.tuchun.ApplicationProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 管理类
 */

public class SharePreferencesUtils {

    /**
     * File behind getSharedPreferences and therefore behind clearAll; "finals" is separate.
     */
    private final static String mPreferName = "vcyber_ini";

    public static int readIntConfig(String strField, Context context,
                                    int defaultInt) {
        SharedPreferences mPreferences = getSharedPreferences(context);
        return mPreferences.getInt(strField, defaultInt);
    }

    public static void writeIntConfig(String strField, int iValue,
                                      Context context) {
        SharedPreferences mPreferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putInt(strField, iValue);
        // commit blocks until the value is stored, so a read right after sees it.
        mEditor.commit();
    }

    public static void writeStrConfig(String strField, String strValue,
                                      Context context) {
        SharedPreferences mPreferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(strField, strValue);
        mEditor.commit();
    }

    /**
     * 以 JSON 数组保存 Map 列表
     *
     * @param context
     * @param datalist
     */
    public static void saveInfo(Context context, String strField, List<Map<String, String>> datalist) {
        // One JSON object per map, in list order, saved as one string under strField in "finals".
        // An empty list stores "[]".
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < datalist.size(); i++) {
            Map<String, String> mHashMap = datalist.get(i);
            Iterator<Map.Entry<String, String>> it = mHashMap.entrySet().iterator();
            JSONObject mJsonObject = new JSONObject();
            while (it.hasNext()) {
                Map.Entry<String, String> entity = it.next();
                try {
                    // A null value removes the name in org.json, so it is not saved. An entry that
                    // throws is skipped, and the rest is kept.
                    mJsonObject.put(entity.getKey(), entity.getValue());
                } catch (JSONException e) {

                }
            }
            mJsonArray.put(mJsonObject);
        }
        SharedPreferences sp = context.getSharedPreferences("finals", 0);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString(strField, mJsonArray.toString());
        mEditor.commit();
    }

    /**
     * 读取保存的 Map 列表
     *
     * @param context
     * @return
     */
    public static List<Map<String, String>> getInfo(Context context, String strField) {
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        SharedPreferences mSharedPreferences = context.getSharedPreferences("finals", 0);
        // A missing field gives "", which does not parse, so an empty list is returned. A later
        // bad element stops reading and keeps the maps read so far.
        String strJson = mSharedPreferences.getString(strField, "");
        try {
            JSONArray mArray = new JSONArray(strJson);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject mObject = mArray.getJSONObject(i);
                Map<String, String> mMap = new HashMap<String, String>();
                JSONArray names = mObject.names();
                if (null != names) {
                    for (int j = 0; j < names.length(); j++) {
                        String strKey = names.getString(j);
                        String strValue = mObject.getString(strKey);
                        mMap.put(strKey, strValue);
                    }
                }
                dataList.add(mMap);
            }
        } catch (JSONException e) {

        }
        return dataList;
    }

    public static void writeBooleanConfig(String strField, boolean bValue,
                                          Context context) {

        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.putBoolean(strField, bValue);
        mEditor.commit();
    }

    public static Long readLongConfig(String strField, Context context,
                                      Long defaultLong) {
        SharedPreferences mPreferences = getSharedPreferences(context);
        // defaultLong is unboxed by getLong and must not be null.
        return mPreferences.getLong(strField, defaultLong);
    }

    public static void writeLongConfig(String strField, Long lValue,
                                       Context context) {
        SharedPreferences mPreferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        // lValue is unboxed by putLong and must not be null.
        mEditor.putLong(strField, lValue);
        mEditor.commit();
    }


    public static String readStrConfig(String strField, Context context,
                                       String strDefaultValue) {
        // A null context falls back to the application instance, so this overload can be called
        // without a screen.
        if(context == null){
            context = ApplicationProject.instance();
        }
        SharedPreferences mPreferences = getSharedPreferences(context);
        return mPreferences.getString(strField, strDefaultValue);
    }

    public static String readStrConfig(String strField, Context context) {

        SharedPreferences mPreferences = getSharedPreferences(context);
        return mPreferences.getString(strField, "");
    }

    public static boolean readBooleanConfig(String strField,
                                            boolean bDefaultValue, Context context) {
        // Always uses the application context, so the context argument has no effect and may be
        // null.
        SharedPreferences mPreferences = getSharedPreferences(ApplicationProject.instance().getApplicationContext());
        return mPreferences.getBoolean(strField, bDefaultValue);
    }


    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(mPreferName, Context.MODE_PRIVATE);
    }

    public static void writeFloatConfig(String strField, float f,
                                        Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.putFloat(strField, f);
        mEditor.commit();
    }

    public static float readFloatConfig(String strField, Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // A missing key reads as 0.6 in this form.
        return sharedPreferences.getFloat(strField, 0.6f);
    }

    public static float readFloatConfig(String strField, Context context,
                                        float f) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getFloat(strField, f);
    }

    public static void removeConfig(String strField, Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.remove(strField);
        mEditor.commit();
    }

    /**
     * 清除所有的SharedPreferences 内容
     *
     * @param mContext
     */
    public static void clearAll(Context mContext) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        // MARK must be read before the clear, or its value is lost. If it was never set,
        // readStrConfig returns "", so after clearAll MARK exists with "" as its value.
        String type = SharePreferencesUtils.readStrConfig
                (CommonParameter.MARK, mContext);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
        // This second commit restores MARK; between the two commits, the file holds no keys.
        saveAppType(mContext, type);
    }

    /**
     * 保存类型标识
     *
     * @param context
     * @param type
     */
    private static void saveAppType(Context context, String type) {
        writeStrConfig(CommonParameter.MARK, type, context);
    }

    /**
     * 以 JSON 对象保存 Map
     *
     * @param context
     * @param strField
     * @param record
     */
    public static void saveInfoMap(Context context, String strField, Map<String, String> record) {
        // Same encoding as one element of saveInfo, but stored in "vcyber_ini", so clearAll
        // removes it.
        Iterator<Map.Entry<String, String>> entries = record.entrySet().iterator();
        JSONObject mJsonObject = new JSONObject();
        while (entries.hasNext()) {
            Map.Entry<String, String> entity = entries.next();
            try {
                mJsonObject.put(entity.getKey(), entity.getValue());
            } catch (Exception e) {

            }
        }
        SharedPreferences mSharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(strField, mJsonObject.toString());
        mEditor.commit();
    }

    /**
     * 读取保存的 Map
     *
     * @param mcontex
     * @return
     */
    public static Map<String, String> getInfoMap(Context mcontex, String strField) {
        Map<String, String> mHashMap = new HashMap<String, String>();
        SharedPreferences sharedPreferences = getSharedPreferences(mcontex);
        // A missing field gives "", which fails to parse and leaves the map empty. Values come
        // back as text through getString.
        String strJson = sharedPreferences.getString(strField, "");
        try {
            JSONObject mObject = new JSONObject(strJson);
            JSONArray mJsonArray = mObject.names();
            if (null != mJsonArray) {
                for (int i = 0; i < mJsonArray.length(); i++) {
                    String strKey = mJsonArray.getString(i);
                    String strValue = mObject.getString(strKey);
                    mHashMap.put(strKey, strValue);
                }
            }
        } catch (JSONException e) {

        }
        return mHashMap;
    }
}
