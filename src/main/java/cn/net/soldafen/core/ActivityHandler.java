/*
 * Keeps one screen's logic apart from its Activity, which must set the activity field before
 * readJson runs, because readJson reads that Activity's launch intent.
 */
package cn.net.soldafen.core;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个界面的逻辑，绑定到显示它的Activity
 */
class ActivityHandler {

    protected Activity activity;

    /**
     * Declines every item by default, so the Activity's own menu handling runs.
     */
    public boolean onActionItem(int actionCode) {
        return false;
    }

    /**
     * 解析启动Intent中名为name的extra所含的JSON文本，没有或不是JSON时返回null
     */
    protected JSONObject readJson(String name) {
        final String text = activity.getIntent().getStringExtra(name);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
