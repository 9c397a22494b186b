package cn.net.soldafen.core;

final class InstallStateSwitchMap
{
    static final int[] $SwitchMap$cn$net$appupdate$lib$core$InstallState = new int[InstallState.values().length];

    static
    {
        try {
            $SwitchMap$cn$net$appupdate$lib$core$InstallState[InstallState.activated.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$net$appupdate$lib$core$InstallState[InstallState.opened.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$net$appupdate$lib$core$InstallState[InstallState.checkined.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$net$appupdate$lib$core$InstallState[InstallState.installed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$net$appupdate$lib$core$InstallState[InstallState.pre_install.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
