/*
 * Command with opcode 53. Its one argument is the character fixed at construction, turned into a
 * string by MathUtil.charToString.
 */
package com.rennonex.slot.client.command;

import com.rennonex.util.MathUtil;

/**
 * Holds an opcode of one character
 */
public final class CharCommand implements Command
{
    private final char m_char;

    public CharCommand(char c)
    {
        m_char = c;
    }

    @Override
    public byte getOpcode()
    {
        return 53;
    }

    @Override
    public String[] getArgs()
    {
        return new String[] { MathUtil.charToString(m_char) };
    }
}
