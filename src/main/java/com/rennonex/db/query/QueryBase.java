/*
 * Base for query submitters. Static helpers turn strings into SQL-ready literals, and subclasses
 * implement submission, cancellation and callback scheduling.
 */
package com.rennonex.db.query;

public abstract class QueryBase
{
    public static String quote(String string)
    {
        // Fast path: text without an apostrophe is only wrapped. Otherwise each apostrophe is
        // doubled, so it's becomes 'it''s'.
        if (string.indexOf('\'') < 0)
            return "'" + string + "'";
        StringBuffer result = new StringBuffer("'");
        for (int i=0 ; i<string.length(); i++)
        {
            if (string.charAt(i) == '\'')
                result.append("'");
            result.append(string.substring(i, i+1));
        }
        return result.append("'").toString();
    }

    /**
     * Keeps the decimal digits of value, and a minus only when it is at position 0; for example
     * "-1,2a-3" gives "-123".
     */
    public static String digitsOnly(String value)
    {
        boolean dropped = false;
        StringBuffer result = new StringBuffer();
        for (int i=0 ; i<value.length(); i++)
        {
            char digit = value.charAt(i);
            if (digit == '-')
            {
                if (i ==0) result.append("-");
            }
            else if (digit>='0' && digit<='9')
            {
                result.append(value.substring(i, i + 1));
                dropped = true;
            }
        }

        // dropped is set only when a digit was kept, so input with no digits, such as "-" or "",
        // yields "0".
        if (!dropped) return "0";
        else return result.toString();
    }

    /**
     * Default priority and weight are both zero.
     */
    public int getPriority()
    {
        return 0;
    }

    public double getWeight()
    {
        return 0;
    }

    public abstract void cancel(String command);
    public abstract void submit(String command);
    public abstract void submitWithCallback(String command,
                                             ResultCallback listener,
                                             int callbackId);

    public abstract void submitDelayed(String command,
                                        ResultCallback listener,
                                        int callbackId,
                                        long delayMillis);

    public abstract void scheduleCallback(ResultCallback listener,
                                           int callbackId,
                                           ResultSet result);

}
