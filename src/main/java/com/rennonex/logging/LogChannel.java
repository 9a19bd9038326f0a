/*
 * Per-name log gate: setLevel turns on info at 1, verbose at 2 and trace at 3, and each log method
 * prints through Log2 only when its flag is set, optionally prefixed by the caller's location.
 */
package com.rennonex.logging;

/**
 * A single log channel
 *
 */
public class LogChannel
{
    public boolean infoEnabled;
    public boolean verboseEnabled;
    public boolean traceEnabled;

    private boolean useStackPrefix;

    /**
     * Package-private, so channels come from Log2.getChannel; at level 0 only logAlways prints.
     */
    LogChannel()
    {
        // set as level 0:
        setLevel(0, false);
    }

    private void logMessage(String info)
    {
        if(useStackPrefix || info == null)
        {
            String txt;
            // Index 3 skips describeStack, logMessage and the public log method, landing on their
            // caller; only the text from the opening parenthesis on is kept.
            String[] descriptions = (CallStack.describeStack(3, 1));
            if(descriptions.length >= 1)
            {
                txt = descriptions[0];
                // If the text has parentheses, cut everything before (class.method that appears before the parentheses)
                int p = txt.indexOf('(');
                if(p > 0)
                    txt = txt.substring(p);
                if(info != null)
                    txt += " " + info;
                Log2.print(txt);
            }
            else if(info != null)
                Log2.print(info);
        }
        else
            Log2.print(info);
    }

    public void traceLocation()
    {
        // Passing null makes logMessage print only the caller's location.
        if(traceEnabled)
            logMessage(null);
    }

    public void setLevel(int level, boolean withPrefix)
    {
        infoEnabled = level >= 1;
        verboseEnabled = level >= 2;
        traceEnabled = level >= 3;
        useStackPrefix = withPrefix;
    }

    public void logAlways(String info)
    {
        logMessage(info);
    }

    public void logInfo(String info)
    {
        if(infoEnabled)
            logMessage(info);
    }

    public void logVerbose(String info)
    {
        if(verboseEnabled)
            logMessage(info);
    }

    public void logTrace(String info)
    {
        if(traceEnabled)
            logMessage(info);
    }
}
