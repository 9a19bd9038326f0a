/*
 * Holds the setup tag's values as parsed by ShellConfig. The last three flags are package-private
 * and are read through ShellConfig, for example by isDownloaderSupported.
 */
package com.rennonex.android.shell;

public class ShellSetup {
    public boolean online;
    public String betsPerLine;
    public long rebuy;
    public long initial;
    public boolean sharedDbFile;
    public boolean stopGameOnPause;
    /**
     * 0, 1 or 2, as mapped from the virtualcurrency attribute.
     */
    public int virtualCurrency;
    public String highWinDialog;
    
    boolean downloaderSupported;
    boolean enablePushMessages;
    boolean anonymousAccountPossible;
}
