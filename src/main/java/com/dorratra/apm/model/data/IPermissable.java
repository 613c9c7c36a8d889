package com.dorratra.apm.model.data;

/**
 * This interface represents Permissions to an object in APM domain.
 * 
 */
public interface IPermissable
{
	/**
	 * Implements IPermission of an object
	 * <p>
	 */
	public interface IPermission
	{
		/**
		 * @return the string form
		 */
		public String getAsString();
	}

	/**
	 * Gets the {@link IPermission} set on an object from the {@link IPermissable} implementation
	 * 
	 * @return {@link IPermission}
	 */
	public IPermission getPermission();
}
