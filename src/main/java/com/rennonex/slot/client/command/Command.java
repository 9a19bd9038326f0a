/*
 * Contract that pairs a one-byte opcode with the string arguments that travel with it.
 */
package com.rennonex.slot.client.command;

public interface Command
{
    byte getOpcode();
    String[] getArgs();
}
