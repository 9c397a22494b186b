/*
 * Shows and dismisses dialogs for the Activity that owns them. Show is skipped once that Activity
 * is finishing.
 */
package cn.net.soldafen.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

final class DialogHelper {

    private final Context context;

    DialogHelper(Context context) {
        // Dialog的context通常包装着Activity
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.context = context;
    }

    /**
     * 显示对话框，所属Activity正在结束时不显示
     */
    void show(Dialog dialog) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    void dismiss(Dialog dialog) {
        // Dismissing only a showing dialog makes repeated calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
