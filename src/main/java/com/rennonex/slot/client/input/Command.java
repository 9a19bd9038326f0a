/*
 * Contract for an input command: a one-byte code, and an execute step that takes string arguments.
 */
package com.rennonex.slot.client.input;

public interface Command {
	public abstract byte getCode();

	public abstract void execute(String[] args);
}
