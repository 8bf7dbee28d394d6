/*
 * Abstract base for requesting and checking named permissions; results arrive through
 * IPermissionsResult as a map from permission to granted flag.
 */
package com.alrador.resolver;

import java.util.HashMap;

public abstract class IPermissions {

	//==============================================================================================================================
	public interface IPermissionsResult
	{
		public void onResult(HashMap<String, Boolean> map);
	}

	//==============================================================================================================================
	public void activatePermissions(String... permissions)
	{
		// Passes null as the callback, so implementations of the abstract overload must accept a
		// null result.
		activatePermissions(null, permissions);
	}

	public abstract void activatePermissions(IPermissionsResult result, String... permissions);
	public abstract boolean arePermissionsActivated(String... permissions);


}
