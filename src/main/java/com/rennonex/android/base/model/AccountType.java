/*
 * Account kinds; fromOrdinal maps a stored index to its constant.
 */
package com.rennonex.android.base.model;

public enum AccountType
{
	REGULAR,
	ANONYMOUS;
	
    private static AccountType[] VALUES = AccountType.values();
	
	public static AccountType fromOrdinal(int i) {
		return VALUES[i];
	}
}
