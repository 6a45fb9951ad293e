package com.renbevo.heaven.vpoker;

public final class Manifest 
{
	/**
	 * Permission name constants for this app.
	 */
	public static final class permission 
	{
		/**
		 * Prefixed with the app package, so the permission name is unique to this app.
		 */
		public static final String C2D_MESSAGE = "com.renbevo.heaven.vpoker.permission.C2D_MESSAGE";
	}
}
