package com.rennonex.slot.client.command;

/**
 * Holds an opcode of one count argument
 */
public final class CountCommand implements Command
{
    private int m_count;

    public CountCommand()
    {
    }

    @Override
    public byte getOpcode()
    {
        return 54;
    }

    @Override
    public String[] getArgs()
    {
        // Always exactly one argument, the count in decimal text, so 12 gives "12".
        return new String[] { "" + m_count };
    }
}
