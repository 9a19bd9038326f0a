/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.rennonex.ui.descriptor;

public abstract class BaseDescriptor {
}
