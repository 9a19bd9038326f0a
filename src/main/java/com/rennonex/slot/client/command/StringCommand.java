/*
 * Command with opcode 56. Its one argument is the stored string, upper-cased by Utils.toUpperAscii
 * and then trimmed of surrounding whitespace on every getArgs call.
 */
package com.rennonex.slot.client.command;

import com.rennonex.util.Utils;

/**
 * Holds an opcode and a string
 */
public final class StringCommand implements Command
{
    private final String m_string;

    public StringCommand(String string)
    {
        m_string = string;
    }

    @Override
    public byte getOpcode()
    {
        return 56;
    }

    @Override
    public String[] getArgs()
    {
        return new String[] { Utils.toUpperAscii(m_string).trim() };
    }
}
