/*
 * Names install states as enum constants; ordinal() and compareTo follow the declared order.
 */
package cn.net.soldafen.core;

enum InstallState {
    activated, opened, checkined, installed, pre_install
}
