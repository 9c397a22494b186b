/*
 * Maps each InstallState ordinal to a case number from 1 to 5 for switch statements, and ordinals
 * not listed stay 0. Each assignment is guarded on its own, so a constant missing at runtime
 * raises NoSuchFieldError and leaves only its slot at 0.
 */
package cn.net.soldafen.core;

final class InstallStateSwitchMap
{
    static final int[] caseByOrdinal = new int[InstallState.values().length];

    static
    {
        try {
            caseByOrdinal[InstallState.activated.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[InstallState.opened.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[InstallState.checkined.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[InstallState.installed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[InstallState.pre_install.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
