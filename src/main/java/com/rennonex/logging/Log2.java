/*
 * Static logging front end in which every message goes through print, to output if set and
 * standard output otherwise. Named LogChannel objects are made lazily and kept in channels, and
 * their levels are set one by one or from a spec string. A debug flag, which can be locked,
 * decides whether checkCondition and fail only print the message and stack or also end the
 * process.
 */
package com.rennonex.logging;

import com.rennonex.util.Utils;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Simple log system with named channels
 */
public class Log2
{
    private static boolean debugEnabled= false;
    private static boolean debugLocked= false;
    private static PrintStream output= null;
    private static Hashtable channels= null;

    public static LogChannel getChannel(String name)
    {
        if(channels == null)
            channels = new Hashtable();
        // Keys pass through Utils.toUpperAscii, so getChannel and setChannelLevel reach one
        // channel for names that fold to the same key.
        String key = Utils.toUpperAscii(name);
        LogChannel ch = (LogChannel)(channels.get(key));
        if(ch == null)
        {
            ch = new LogChannel();
            channels.put(key, ch);
        }
        return ch;
    }

    public static void debug(Object info)
    {
        if(isDebugEnabled())
        {
            String txt = info.toString();
            print(txt);
        }
    }

    public static void setChannelLevel(String name, int level, boolean withLoc)
    {
        getChannel(name).setLevel(level, withLoc);
    }

    public static void checkCondition(boolean success, String info)
    {
        if(!success)
            reportFailure(info);
    }

    public static void setDebugMode(boolean value, boolean lock)
    {
        // Once a call has passed lock = true, every later call is refused with a message, whatever
        // its value.
        if(debugLocked)
            print("Debug mode can only be changed if not locked already");
        else
        {
            debugLocked = lock;
            if(debugEnabled != value)
            {
                debugEnabled = value;
                if(value)
                    print("ABSTRACT Debug mode is turned on");
                else
                    print("ABSTRACT Debug remove");
            }
        }
    }

    public static boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    public static void printStack()
    {
        // Starting at 2 skips describeStack and printStack, so the listing begins at the caller;
        // later lines are indented.
        String[] descriptions = CallStack.describeStack(2, Integer.MAX_VALUE);
        for(int i = 0; i < descriptions.length; i++)
        {
            String txt = (i > 0 ? "        " : "") + descriptions[i];
            print(txt);
        }
    }

    /**
     * Takes comma-separated name:code pairs where N, I, V or T gives level 0 to 3 and a trailing +
     * adds the location prefix; for example net:v+,ui:T gives net level 2 with prefix and ui level
     * 3. Pairs with no colon or another letter are skipped.
     */
    public static void setLogLevels(String levels)
    {
        // separe with commas
        String[] vals = Utils.splitBy(levels, ",");
        for(int i = 0; i < vals.length; i++)
        {
            String[] pair = Utils.splitBy(vals[i], ":");
            if(pair.length >= 2)
            {
                String chname = pair[0];
                char code = Utils.toUpperAscii(pair[1]).charAt(0);
                int level = "NIVT".indexOf(code);
                boolean withLoc = pair[1].endsWith("+");
                if(level >= 0 && level < 4)
                {
                    String txt = "Log level for " + chname + ":" + code + (withLoc ? "+" : "");
                    print(txt);
                    setChannelLevel(chname, level, withLoc);
                }
            }
        }
    }

    public static void print(String msg)
    {
        if(output != null)
            output.println(msg);
        else
            System.out.println(msg);
    }

    public static boolean isDebugMode()
    {
        return isDebugEnabled();
    }

    public static void printCallStack()
    {
        if(isDebugEnabled())
        {
            String[] descriptions = CallStack.describeStack(2, Integer.MAX_VALUE);
            for(int i = 0; i < descriptions.length; i++)
                print(descriptions[i]);
        }
    }

    public static void fail(String info)
    {
        reportFailure(info);
    }

    private static void reportFailure(String info)
    {
        String txt;
        String type = debugEnabled ? "Crash: " : "ABSTRACT Assertion failed: ";
        txt = type + info;
        print(txt);
        // Index 3 skips describeStack, reportFailure and checkCondition or fail, so the trace
        // starts at the code whose check failed.
        String[] descriptions = CallStack.describeStack(3, Integer.MAX_VALUE);
        for(int i = 0; i < descriptions.length; i++)
        {
            txt = (i > 0 ? "        " : "") + descriptions[i];
            print(txt);
        }
        // Outside debug mode the failure is only printed and the caller carries on.
        if(debugEnabled)
            CallStack.exit();
    }
}
