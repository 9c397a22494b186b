/*
 * Shared helpers for the package: the application context, reflective method calls that log and
 * return null instead of throwing, log output under one tag, and age-based deletion of files in a
 * directory.
 */
package cn.net.soldafen.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

class BaseUtils {

    private static final String TAG = "core";

    static Context getContext() {
        return AppEnv.instance();
    }

    /**
     * 反射调用指定方法，paramTypes为null时按名称和参数个数查找；失败时记录日志并返回null
     */
    static Object invoke(Object targetOrClass, String methodName, boolean isStatic, Class[] paramTypes, Object[] args) {
        try {
            // For static calls targetOrClass must itself be the Class; otherwise the method is
            // looked up on the object's runtime class.
            final Class<?> clazz = isStatic ? (Class<?>) targetOrClass : targetOrClass.getClass();
            Method method = null;
            if (paramTypes != null) {
                method = clazz.getMethod(methodName, paramTypes);
            } else {
                // getMethods lists only public methods, inherited ones included; when several
                // share the name and arity, the last one listed wins. args must be non-null on
                // this path.
                for (Method m : clazz.getMethods()) {
                    if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                        method = m;
                    }
                }
                if (method == null) {
                    throw new NoSuchMethodException(methodName);
                }
            }
            // A null result means failure as well as a void or null-returning method; exceptions
            // thrown by the target arrive wrapped and are logged by the catch.
            return method.invoke(isStatic ? null : targetOrClass, args);
        } catch (Throwable e) {
            log(e);
            return null;
        }
    }

    static void log(String msg, Object obj) {
        Log.i(TAG, msg + ": " + obj);
    }

    static void log(Throwable e) {
        Log.w(TAG, e);
    }

    /**
     * 删除dir中按finenessSeconds秒的整步计算、存在时间已达numHours小时的文件
     */
    static void cleanFiles(File dir, long finenessSeconds, long numHours) {
        // listFiles gives null when dir is missing or is not a directory, and then nothing is
        // deleted.
        final File[] files = dir.listFiles();
        if (files != null) {
            final long step = finenessSeconds * 1000;
            final long now = System.currentTimeMillis() / step;
            for (File f : files) {
                // Both times are cut to whole steps before subtracting, so age is counted in
                // steps. Example: finenessSeconds 60 and numHours 1, with a file two hours old,
                // gives 120 steps, and 120*60 = 7200 >= 3600, so it is deleted. Directories are
                // never touched.
                if (f.isFile() && (now - f.lastModified() / step) * finenessSeconds >= numHours * 3600) {
                    f.delete();
                }
            }
        }
    }
}
