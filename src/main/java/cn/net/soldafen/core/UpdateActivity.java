/*
 * Shows the update screen and hands its logic and menu actions to a handler that is created with
 * the Activity and bound to it in onCreate.
 */
package cn.net.soldafen.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 更新界面，由BaseUpdateActivity处理其逻辑
 */
public class UpdateActivity extends Activity {

    final BaseUpdateActivity handler = new BaseUpdateActivity() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate; before this the handler has no Activity whose intent it
        // can read.
        handler.activity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.act_goBack, Menu.NONE, "Back");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler gets the first chance, and when it returns false the default Activity
        // handling runs.
        return handler.onActionItem(item.getItemId()) || super.onOptionsItemSelected(item);
    }
}
