/*
 * Declares formatting a long into text and storing a text value; subclasses implement both.
 */
package com.rennonex.db.driver;

public abstract class ValueCodec
{
    public abstract String formatValue(long number);
    public abstract void storeValue(String value);
}
