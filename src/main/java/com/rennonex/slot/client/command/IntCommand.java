/*
 * Command with opcode 51. Its one argument is m_value written as a decimal string by string
 * concatenation.
 */
package com.rennonex.slot.client.command;

/**
 * Holds an opcode of one int
 */
public final class IntCommand implements Command
{
    private int m_value;

    public IntCommand()
    {
    }

    @Override
    public byte getOpcode()
    {
        return 51;
    }

    @Override
    public String[] getArgs()
    {
        return new String[] { "" + m_value };
    }
}
