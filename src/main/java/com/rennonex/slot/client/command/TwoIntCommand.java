/*
 * Command with opcode 50 holding two ints fixed at construction. getArgs returns them as decimal
 * strings in constructor order, so (3, 7) gives {"3", "7"}.
 */
package com.rennonex.slot.client.command;

    /**
     * Holds an opcode of two ints
     */
    public final class TwoIntCommand implements Command {
        private final int m_first, m_second;

        public TwoIntCommand(int first, int second) {
            m_first = first;
            m_second = second;
        }

        @Override
        public byte getOpcode() {
            return 50;
        }

        @Override
        public String[] getArgs() {
            return new String[]
                   { "" + m_first, "" + m_second };
        }
    }
