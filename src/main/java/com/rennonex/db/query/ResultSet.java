package com.rennonex.db.query;

import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Rows are Vectors of String cells aligned with columnNames; a null cell means SQL null. Further
 * parts of the same query are chained through next.
 */
public class ResultSet
{
    ResultSet(String query)
    {
        this.query = query;
        next = null;
    }

    /**
     * construct a result set directly from column and value data. This
     * currently does not support chained result sets
     */
    public ResultSet(String[] columns, String[][] values)
    {
        int i;
        query = "";
        next = null;

        // Each values[j] needs at least columns.length entries; extra entries are ignored.
        for (i = 0; i < values.length; ++i)
            rows.addElement(new Vector());

        for (i = 0; i < columns.length; ++i)
        {
            columnNames.addElement(columns[i]);
            for (int j = 0; j < values.length; ++j)
                ((Vector)rows.elementAt(j)).addElement(values[j][i]);
        }
    }

    /**
     * A single row prints as name:value pairs; any other row count, including zero, prints a
     * header of index:name pairs and then index:value rows.
     */
    private void appendDescription(StringBuffer output, boolean includeQuery)
    {
        if (includeQuery)
             output.append("Query: " + this.query + "\r\n");
        if (!firstPart)
            output.append("This is a follow up result set part\r\n");
        if (hasMore)
            output.append("(has more parts following)\r\n");

        if (getRowCount() == 1)
        {
            for (int c = 0; c < getColumnCount(); ++c)
            {
                output.append(escapeValue(getColumnName(c)));
                if (isNull(0, c))
                    output.append(":null ");
                else
                    output.append(":" +
                    escapeValue(getValue(0, c)) + " ");
            }
            output.append("\r\n");
        }
        else
        {
            for (int c = 0; c < getColumnCount(); ++c)
                output.append(c + ":" + escapeValue(getColumnName(c)) + " ");
            output.append("\r\n");

            for (int r = 0; r < getRowCount(); ++r)
            {
                for (int c = 0; c < getColumnCount(); ++c)
                {
                    if (isNull(r, c))
                        output.append(c + ":null ");
                    else
                        output.append(c + ":" +
                        escapeValue(getValue(r, c)) + " ");
                }
                output.append("\r\n");
            }
        }
        if (next != null)
            next.appendDescription(output, false);
    }

    /**
     * Case-insensitive, first match wins; -1 when absent, which every getter treats as out of
     * range.
     */
    public int indexOfColumn(String columnName)
    {
        for (int i=0 ; i<columnNames.size(); i++)
            if (Utils.equalsIgnoreCase(columnName,
                 (String)columnNames.elementAt(i)))
                return i;
        return -1;
    }

    public ResultSet getNext()
    {
        return next;
    }

    public String getColumnName(int column)
    {
        if (column>=0 && column<columnNames.size())
            return (String)columnNames.elementAt(column);
        else return "";
    }

    /**
     * log the contents of previously fetched rows in a Query.
     *
     * @param includeQuery
     *          if <i>true</i>, also log the query itself
     */
    public void dump(boolean includeQuery)
    {
        if (includeQuery)
            Log2.print("Query: " + this.query);
        if (!firstPart)
            Log2.print("This is a follow up result set part");
        if (hasMore)
            Log2.print("(has more parts following)");

        if (getRowCount() == 1)
        {
            StringBuffer line = new StringBuffer();
            for (int c = 0; c < getColumnCount(); ++c)
            {
                line.append(escapeValue(getColumnName(c)));
                if (isNull(0, c))
                    line.append(":null ");
                else
                    line.append(":" +
                    escapeValue(getValue(0, c)) + " ");
            }
            Log2.print(line.toString());
        }
        else
        {
            StringBuffer line = new StringBuffer();
            for (int c = 0; c < getColumnCount(); ++c)
                line.append(c + ":" + escapeValue(getColumnName(c)) + " ");
            Log2.print(line.toString());

            for (int r = 0; r < getRowCount(); ++r)
            {
                line = new StringBuffer();
                for (int c = 0; c < getColumnCount(); ++c)
                {
                    if (isNull(r, c))
                        line.append(c + ":null ");
                    else
                        line.append(c + ":" +
                        escapeValue(getValue(r, c)) + " ");
                }
                Log2.print(line.toString());
            }
        }
        if (next != null)
            next.dump(false);
    }

    public boolean isNull(int row, int column)
    {
        // A position outside the rows or columns also counts as null.
        if (row >= 0 && row < rows.size())
        {
            Vector r = (Vector)rows.elementAt(row);
            if (column >= 0 && column < r.size())
                return r.elementAt(column) == null;
        }
        return true;
    }

    public boolean isNull(int row, String columnName)
    {
        return isNull(row, indexOfColumn(columnName));
    }

    public int getRowCount()
    {
        return rows.size();
    }

    /**
     * Keeps the text as is when all characters are printable ASCII. Otherwise it appends every
     * character as four hex digits in brackets, e.g. "a" plus a newline gives "a\n[0061000a]".
     */
    String escapeValue(String value)
    {
        boolean escape = false;
        for (int i = 0; i < value.length(); ++i)
        {
            int c = value.charAt(i);
            if ((c < ' ') || (c >= 127))
            {
                escape = true;
                break;
            }
        }
        if (escape)
        {
            // append the hex codes of the original characters
            String escaped = value.concat("[");
            for (int i = 0; i < value.length(); ++i)
            {
                int c = value.charAt(i);
                // Pads each code to four digits; characters above 0xffff cannot occur in a Java
                // char.
                if (c < 0x1000)
                    escaped = escaped.concat("0");
                if (c < 0x100)
                    escaped = escaped.concat("0");
                if (c < 0x10)
                    escaped = escaped.concat("0");
                escaped = escaped.concat(Integer.toHexString(c));
            }
            value = escaped.concat("]");
        }
        return value;
    }

    /**
     * get a value from previously fetched rows in a Query.
     *
     * @param row
     *          zero-based row index into the query result
     * @param column
     *          zero-based column index into the query result
     * @return the value at the requested position
     */
    public String getValue(int row, int column)
    {
        // Never returns null: null cells and out-of-range positions all read as "", so use isNull
        // to tell them apart.
        String value = "";
        if ((row >= 0) && (row < rows.size()))
        {
            Vector r = (Vector)rows.elementAt(row);
            if ((column >= 0) && (column < r.size()))
            {
                value = (String)r.elementAt(column);
                if (value == null)
                    value = "";
            }
            else
                value = "";
        }
        else
            value = "";
        return value;
    }

    public String getValue(int row, String columnName)
    {
        return getValue(row, indexOfColumn(columnName));
    }

    public int getColumnCount()
    {
        return columnNames.size();
    }

    /**
     * get a integer number from previously fetched rows in a Query.
     *
     * @param row
     *            zero-based row index into the query result
     * @param column
     *            zero-based column index into the query result
     * @return the integer number at the requested position
     */
    public int getInt(int row, int column)
    {
        // Null and missing cells reach the parser as "".
        return MathUtil.parseIntOrZero(getValue(row, column));
    }

    public int getInt(int row, String columnName)
    {
        return getInt(row, indexOfColumn(columnName));
    }

    /**
     * get a long integer number from previously fetched rows in a Query.
     *
     * @param row
     *          zero-based row index into the query result
     * @param column
     *          zero-based column index into a query result
     * @return the long integer number at the requested position
     */
    public long getLong(int row, int column)
    {
        return MathUtil.parseLongOrZero(getValue(row, column));
    }

    public long getLong(int row, String columnName)
    {
        return getLong(row, indexOfColumn(columnName));
    }

    public void print()
    {
        dump(true);
    }

    /**
     * get a floating point number from previously fetched rows in a Query.
     *
     * @param row
     *          zero-based row index into the query result
     * @param column
     *          zero-based column index into a query result
     * @return the double precision floating point number at the requested
     *         position
     */
    public double getDouble(int row, int column)
    {
        String value = getValue(row, column);
        // The exact strings "NaN" and "Infinity" give 0 without being parsed.
        if (!value.equals("NaN") && !value.equals("Infinity"))
            return MathUtil.parseDoubleOrDefault(value, 0);
        else
            return 0;
    }

    public double getDouble(int row, String columnName)
    {
        return getDouble(row, indexOfColumn(columnName));
    }

    /**
     * get a boolean flag from previously fetched rows in a Query.
     *
     * @param row
     *          zero-based row index into the query result
     * @param column
     *          zero-based column index into a query result
     * @return the boolean flag value from the requested position
     */
    public boolean getBoolean(int row, int column)
    {
        // Only "1", "yes" and "true" after trimming count as true, case-sensitively, so "TRUE" is
        // false.
        String value = getValue(row, column).trim();
        return
            value.equals("1")
            || value.equals("yes")
            || value.equals("true");
    }

    public boolean getBoolean(int row, String columnName)
    {
        return getBoolean(row, indexOfColumn(columnName));
    }

    @Override
    public String toString()
    {
        StringBuffer output = new StringBuffer();
        appendDescription(output, true);
        return output.toString();
    }


    /**
     * The query text this result set belongs to; used when the contents
     * are printed or logged.
     */
    String query;

    /**
     * firstPart and hasMore only change the printed description in this class.
     */
    boolean firstPart = true;

    boolean hasMore = false;

    Vector columnNames = new Vector();
    Vector rows = new Vector();

    /**
     * Next part of a multi-part result, or null.
     */
    ResultSet next;
}
