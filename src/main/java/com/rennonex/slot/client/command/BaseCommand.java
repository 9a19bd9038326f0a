/*
 * Command with opcode 60 and no arguments. Each getArgs call returns a new empty array.
 */
package com.rennonex.slot.client.command;

/**
 * Holds an opcode without arguments
 */
public class BaseCommand implements Command
{
    public BaseCommand()
    {
    }

    @Override
    public byte getOpcode()
    {
        return 60;
    }

    @Override
    public String[] getArgs()
    {
        return new String[0];
    }
}
