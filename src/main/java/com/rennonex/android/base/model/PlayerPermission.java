/*
 * View and write/execute flags for one process, keyed by process name.
 */
package com.rennonex.android.base.model;

public class PlayerPermission
{
	public boolean viewPermission;
	public boolean writeExecutePermission;
}
