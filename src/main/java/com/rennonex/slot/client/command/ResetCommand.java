/*
 * Command with opcode 57 and no arguments. Each getArgs call returns a new empty array.
 */
package com.rennonex.slot.client.command;

/**
 * Holds an opcode without arguments
 */
public final class ResetCommand implements Command
{
    public ResetCommand()
    {
    }

    @Override
    public byte getOpcode()
    {
        return 57;
    }

    @Override
    public String[] getArgs()
    {
        return new String[0];
    }
}
