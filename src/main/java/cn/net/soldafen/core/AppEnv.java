/*
 * Holds the application context in a static field that init sets, so package code can reach a
 * Context without a parameter; instance() stays null until init runs.
 */
package cn.net.soldafen.core;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * 宿主应用的上下文，由应用调用init()传入一次
 */
public final class AppEnv extends ContextWrapper {

    private static AppEnv instance;

    private AppEnv(Context base) {
        super(base);
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so no Activity is kept by the
        // static field.
        instance = new AppEnv(context.getApplicationContext());
    }

    static AppEnv instance() {
        return instance;
    }

    /**
     * 应用在外部存储上的目录
     */
    static File getSDHome() {
        return instance.getExternalFilesDir(null);
    }
}
