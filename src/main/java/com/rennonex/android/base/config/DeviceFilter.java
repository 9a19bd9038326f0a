/*
 * Mutable manufacturer and model pair that ConfigLoader fills from device elements.
 */
package com.rennonex.android.base.config;

class DeviceFilter {
    public String manufacturer;
    public String model;
}
