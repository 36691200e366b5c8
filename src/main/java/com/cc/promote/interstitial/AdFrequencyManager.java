/*
 * Keeps the interstitial limits and show history used by both ad managers. The limits are the
 * type, the daily count and the minutes between shows. They are parsed from the PromoSettings
 * config string and cached in memory. The last show time and a per-day counter are kept in
 * PromoSettings preferences, so they survive restarts. The managers read the limits when first
 * built, check getShowCountToday before loading, and call saveLastShowTime and incrementShowCount
 * after each show.
 */
package com.cc.promote.interstitial;

import android.content.Context;

import com.cc.promote.settings.PromoSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AdFrequencyManager {
    private static AdFrequencyManager instance;

    /**
     * -1 means not loaded, and each getter calls loadConfig while its field is still -1. If
     * parsing fails, all three stay at -1 and the next getter call tries again.
     */
    private int type = -1;
    private int count = -1;
    private int updateInterval = -1;

    public synchronized static AdFrequencyManager getInstance() {
        if (instance == null) {
            instance = new AdFrequencyManager();
        }
        return instance;
    }

    private String formatDate(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(timeMillis);
        return sdf.format(date);
    }

    /**
     * Local midnight of today; formatted, it gives the same yyyy-MM-dd key for any moment of the
     * day.
     */
    private long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public int getType(Context context) {
        if (type == -1) {
            loadConfig(context);
        }
        return type;
    }

    public int getCount(Context context) {
        if (count == -1) {
            loadConfig(context);
        }
        return count;
    }

    public int getInterval(Context context) {
        if (updateInterval == -1) {
            loadConfig(context);
        }
        return updateInterval;
    }

    /**
     * 读取插屏广告频率配置
     * {"interstitialad_type":1,
     * "interstitialad_count":3,//每天最多展示次数
     * "interstitialad_update_interval":3,//间隔时间，单位分钟}
     */
    public void loadConfig(Context context) {
        // A missing or empty config means no limits: a count of Integer.MAX_VALUE lets every load
        // pass, and an interval of 0 lets a show happen as soon as any time has passed since the
        // last one.
        String configStr = PromoSettings.getInterstitialConfig(context);
        if (configStr == null || configStr.equals("")) {
            type = 0;
            count = Integer.MAX_VALUE;
            updateInterval = 0;
        } else {
            try {
                JSONObject json = new JSONObject(configStr);
                // Missing keys fall back to the same no-limit defaults; a parse error skips these
                // writes and keeps the earlier values.
                type = json.optInt("interstitialad_type", 0);
                count = json.optInt("interstitialad_count", Integer.MAX_VALUE);
                updateInterval = json.optInt("interstitialad_update_interval", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getLastShowTime(Context context) {
        // Returns 0 when nothing has been shown, so the managers' elapsed-time check passes for
        // the first show.
        return PromoSettings.getPreferences(context).getLong("last_interstitial_ad_show_time", 0);
    }

    public void saveLastShowTime(Context context) {
        PromoSettings.getPreferences(context).edit()
                .putLong("last_interstitial_ad_show_time", System.currentTimeMillis())
                .commit();
    }

    public void incrementShowCount(Context context) {
        // The stored value is a JSON object holding a date key and a count. A key from an earlier
        // day is replaced by today's key with count 1, so the counter resets at local midnight.
        // For example, a stored count of 2 under today's key becomes 3.
        JSONObject json = new JSONObject();
        String jsonStr = PromoSettings.getPreferences(context).getString("interstitialad_show_count", "");
        try {
            if (!jsonStr.equals("")) {
                JSONObject oldJson = new JSONObject(jsonStr);
                if (oldJson.getString("time").equals(formatDate(getTodayStartMillis()))) {
                    json.put("time", oldJson.getString("time"));
                    json.put("count", oldJson.getInt("count") + 1);
                } else {
                    json.put("time", formatDate(getTodayStartMillis()));
                    json.put("count", 1);
                }
            } else {
                json.put("time", formatDate(getTodayStartMillis()));
                json.put("count", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PromoSettings.getPreferences(context).edit()
                .putString("interstitialad_show_count", json.toString())
                .commit();
    }

    /**
     * Returns 0 for no record, a record from another day, or text that fails to parse.
     */
    public int getShowCountToday(Context context) {
        String jsonStr = PromoSettings.getPreferences(context).getString("interstitialad_show_count", "");
        if (!jsonStr.equals("")) {
            try {
                JSONObject oldJson = new JSONObject(jsonStr);
                if (oldJson.getString("time").equals(formatDate(getTodayStartMillis()))) {
                    return oldJson.getInt("count");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
