package com.rennonex.android.base.model;

/**
 * Environment2 property for ServiceClient used for selecting
 * different backend environments.
 */
public enum Environment2 {
    TEST, ALPHA, BETA, STAGING, LIVE
}
