/*
 * Declares a one-method callback that receives a single untyped argument.
 */
package com.rennonex.util;

public interface Callback {
    void accept(final Object argument);
}
