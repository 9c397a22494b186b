/*
 * Abstract ActivityHandler base that caches a JSONObject from readJson and closes the hosting
 * activity when the go-back action arrives.
 */
package cn.net.soldafen.core;

import org.json.JSONObject;

/**
 * 抽象类
 *
 */
abstract class BaseUpdateActivity  extends ActivityHandler {

    private JSONObject json;

    protected final JSONObject getJson() {
        // Read on first use and reused afterwards; a null result from readJson is read again on
        // the next call.
        if (json == null) {
            json = readJson("");
        }
        return json;
    }

    @Override
    public boolean onActionItem(int actionCode) {
        switch (actionCode) {
            case R.id.act_goBack:
                activity.finish();
                return true;
        }
        return super.onActionItem(actionCode);
    }

}
