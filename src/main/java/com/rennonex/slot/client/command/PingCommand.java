/*
 * Command with opcode 55 and no arguments. It uses the implicit default constructor.
 */
package com.rennonex.slot.client.command;

/**
 * Holds an opcode without arguments
 */
public final class PingCommand implements Command
{
    @Override
    public byte getOpcode()
    {
        return 55;
    }

    @Override
    public String[] getArgs()
    {
        return new String[0];
    }
}
