package com.dorratra.apm.model.data;

import java.sql.Timestamp;

/**
 * {@link IBaseApmObject} is an object which live in the APM infrastructure. It
 * is different from an entity such as Transaction which is only used to
 * calculate the values and is not life to the APM infrastructure. All objects
 * which live in APM extends this interface/abstract class. 
 */
public interface IBaseApmObject
{

	/**
	 * @return the Id for the object
	 */
	long getId();

	/**
	 * @return name of the user when this object was last updated in the DB
	 */
	String getUserName();

	/**
	 * @param userName
	 */
	void setUserName(String userName);

	/**
	 * @return the date when this object was created in the DB
	 */
	Timestamp getCreationDate();

	/**
	 * @return the date when this object was last updated in the DB
	 */
	Timestamp getUpdateDate();

	/**
	 * sets the current system time on this object for {@link IBaseApmObject#getUpdateDate()}
	 */
	void setUpdateDate();

	/**
	 * Set the System time on this object when it is updated in the DB.
	 * This may be used to set the time with time from the DB record (e.g., during reconsile)
	 * @param date 
	 */
	void setUpdateDate(Timestamp date);

	/**
	 * Reassigned this object a new system generated ID, thus making it "transient" again
	 */
	void resetId();

	/**
	 * @return True: When this object is not persistent in the DB
	 */
	boolean isTransient();
}
