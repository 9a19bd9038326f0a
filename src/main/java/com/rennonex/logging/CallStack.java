/*
 * Formats the current thread's stack trace into short ClassName.method(File:line) strings and
 * offers a hard process exit.
 */
package com.rennonex.logging;

/**
 *  Call stack tools
 */
public class CallStack
{
    public static void exit()
    {
        System.exit(1);
    }

    /**
     * Frame 0 is this method itself, so indexStart skips it and its callers; maxCount is capped at
     * the frames left, and an indexStart past the end gives an empty array.
     */
    public static String[] describeStack(int indexStart, int maxCount)
    {
        String[] result;
        StackTraceElement[] allItems = new Throwable().getStackTrace();

        int maxValidCount = allItems.length - indexStart;
        if(maxCount >= maxValidCount)
            maxCount = maxValidCount;

        if(maxCount < 0)
            result = new String[0];
        else
        {
            result =new String[maxCount];
            for(int i = 0; i < maxCount; i++)
            {
                StackTraceElement item = allItems[indexStart + i];
                String className = item.getClassName();
                int p = className.lastIndexOf('.');
                // p > 0 leaves names without a package as they are.
                if(p > 0)
                    className = className.substring(p + 1);
                String fileName = item.getFileName();
                if(fileName==null)
                    result[i] = className + "." + item.getMethodName() + "(unknown source)";
                else
                    result[i] = className + "." + item.getMethodName() + "(" + item.getFileName() + ":" + item.getLineNumber() + ")";
            }
        }
        return result;
    }
}
