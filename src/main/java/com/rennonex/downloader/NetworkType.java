/*
 * Connection categories reported by the network type check.
 */
package com.rennonex.downloader;

public enum NetworkType {
	MOBILE, WIFI, OTHER, NONE
}
