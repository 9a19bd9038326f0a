/*
 * Runs a simple command text through fetchRows and shapes the answer into ResultSet objects.
 * execute takes the upper-cased first word as the method, and splitArgs cuts the rest at commas
 * outside quotes. fetchRows, which returns null here, is called under the engine's lock, and
 * buildResultSet converts its rows. Each row is a String array of alternating column names and
 * values, and a null entry in the vector ends one result set and starts a chained next one.
 */
package com.rennonex.db.query;

import com.rennonex.util.Utils;

import java.util.Vector;

public class QueryEngine
{
    /**
     * Recursively builds the chain from the segment at offset onward. Column names are upper-cased
     * and collected in order of first appearance across the segment's rows, so a row missing a
     * column gets null there. For example, rows [a,1], [b,2], null, [c,3] give a set with columns
     * A and B and rows (1,null) and (null,2), whose next set holds column C.
     */
    public static ResultSet buildResultSet(String query, Vector rows,
                                           int offset)
    {
        int i;
        int j;

        int chain = -1;
        for (i = offset; i < rows.size(); i++)
            if (rows.elementAt(i) == null)
            {
                chain = i;
                break;
            }
        ResultSet next = (chain < 0) ? null : (QueryEngine.buildResultSet(query, rows, i + 1));
        int limit = (chain < 0) ? rows.size() : chain;

        Vector names = new Vector();
        for (i = offset; i < limit; i++)
        {
            String[] row = (String[]) rows.elementAt(i);
            // The condition j+1<row.length skips a trailing name that has no value.
            for (j = 0; j + 1 < row.length; j += 2)
            {
                String name = Utils.toUpperAscii(row[j]);
                if (!names.contains(name))
                    names.addElement(name);
            }
        }
        ResultSet result = new ResultSet(query);
        result.next = next;
        result.columnNames = names;

        for (i = offset; i < limit; i++)
        {
            Vector columns = new Vector();
            columns.setSize(names.size());
            String[] row = (String[]) rows.elementAt(i);
            for (j = 0; j + 1 < row.length; j += 2)
            {
                String name = Utils.toUpperAscii(row[j]);
                // A name repeated within one row overwrites the earlier value.
                columns.setElementAt(row[j + 1], names.indexOf(name));
            }
            result.rows.addElement(columns);
        }
        return result;
    }

    /**
     * Returns the index of the first apostrophe at or after offset that is not part of a doubled
     * pair, or -1; a negative offset starts at 0. For example, in "a''b'c" searched from 0, the
     * pair at 1 is skipped and 4 is returned.
     */
    static int findClosingQuote(String sql, int offset)
    {
        if (offset < 0)
            offset = 0;
        if (offset < sql.length())
        {
            int quote = sql.indexOf("'", offset);
            if (quote >= 0)
            {
                int doubledQuote = sql.indexOf("''", offset);
                while (quote == doubledQuote)
                {
                    offset = quote + 2;
                    quote = sql.indexOf("'", offset);
                    if (quote < 0)
                        return -1;
                    doubledQuote = sql.indexOf("''", offset);
                }
                return quote;
            }
        }
        return -1;
    }

    /**
     * Returns an empty array when there is no blank. Otherwise the text after the first blank is
     * split at commas that are not inside quotes, and each piece is trimmed with its quotes kept.
     * For example, "INS 'a,b', c" gives "'a,b'" and "c".
     */
    public static String[] splitArgs(String line)
    {
        /*
         * actually, the first rule for parsing a simulated SQL statement
         * should be: break it at the first blank. For a statement without
         * blank, this causes an empty argument list. After that, cut the
         * remaining string at every unquoted position. Removing the quotes
         * must be a later step.
         */
        line.trim();
        int space = line.indexOf(" ");
        if (space < 0)
            return new String[0];
        Vector args = new Vector();
        int a = space + 1;
        int b = line.indexOf(",", a);
        int q = line.indexOf("'", a);
        // Skip commas that fall between an opening quote and its closing one; an unclosed quote
        // makes the rest of the line one argument.
        while ((q < b) && (b >= 0) && (q >= 0))
        {
            int q2 = findClosingQuote(line, q + 1);
            if (q2 < 0)
            {
                b = -1;
                break;
            }
            b = line.indexOf(",", q2 + 1);
            q = line.indexOf("'", q2 + 1);
        }
        while (b > 0)
        {
            args.addElement(line.substring(a, b).trim().trim());
            a = b + 1;
            b = line.indexOf(",", a);
            q = line.indexOf("'", a);
            while ((q < b) && (b >= 0) && (q >= 0))
            {
                int q2 = findClosingQuote(line, q + 1);
                if (q2 < 0)
                {
                    b = -1;
                    break;
                }
                b = line.indexOf(",", q2 + 1);
                q = line.indexOf("'", q2 + 1);
            }
        }
        // The last argument is whatever follows the final separating comma.
        args.addElement(line.substring(a).trim());

        String[] result = new String[args.size()];
        for (int i = 0; i < args.size(); i++)
            result[i] = (String) args.elementAt(i);
        return result;
    }

    /**
     * Strips a leading apostrophe and, if present, a trailing one, then collapses each doubled
     * apostrophe to one; text that does not start with an apostrophe is returned unchanged. For
     * example, 'it''s' becomes it's.
     */
    public static String unquote(String string)
    {
        if (string.startsWith("'"))
        {
            String result = string.substring(1);
            if (result.endsWith("'"))
                result = result.substring(0, result.length() - 1);
            int i = result.indexOf("''");
            string = result;
            while (i >= 0)
            {
                string = string.substring(0, i).concat(string.substring(i + 1));
                i = string.indexOf("''", i + 1);
            }
        }
        return string;
    }

    /**
     * Parsing uses the trimmed text, but the untrimmed q.sql becomes the result set's query label;
     * a null from fetchRows yields a null result.
     */
    final ResultSet execute(Query q)
    {
        String sql = q.sql.trim();
        int space = sql.indexOf(" ");
        String method =
                (space < 0)
                        ? Utils.toUpperAscii(sql)
                        : Utils.toUpperAscii(sql.substring(0, space));

        String[] args = splitArgs(sql);
        Vector rows;
        // fetchRows runs while holding the engine's monitor, so an overriding implementation sees
        // one call at a time per engine.
        synchronized (this)
        {
            rows = fetchRows(method, args);
        }
        return (rows == null) ? null : buildResultSet(q.sql, rows, 0);
    }

    /**
     * Returns null here, so a plain QueryEngine produces null results; subclasses supply rows in
     * the format buildResultSet expects.
     */
    protected Vector fetchRows(String method, String[] args)
    {
        return null;
    }
}
