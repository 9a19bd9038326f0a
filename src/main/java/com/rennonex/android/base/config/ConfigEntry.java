/*
 * Package-private class with no fields or methods.
 */
package com.rennonex.android.base.config;

class ConfigEntry {
}
