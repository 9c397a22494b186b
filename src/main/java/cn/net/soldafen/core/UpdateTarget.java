/*
 * Pairs an app's display name with its package name; both are fixed after construction and are not
 * checked for null.
 */
package cn.net.soldafen.core;

/**
 * 更新所针对的应用
 */
public final class UpdateTarget {

    public final String name;
    public final String packageName;

    public UpdateTarget(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
