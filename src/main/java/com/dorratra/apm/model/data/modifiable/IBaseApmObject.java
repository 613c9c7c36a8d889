/*
 * Contract for persisted model objects that carry a numeric id, an owning user name, and creation
 * and update timestamps.
 */
package com.dorratra.apm.model.data.modifiable;

import java.sql.Timestamp;

public interface IBaseApmObject {
  public long getId();
  public String getUserName();
  public void setUserName(String userName);
  public Timestamp getCreationDate();
  public Timestamp getUpdateDate();
  public void setUpdateDate();
  
  // clears the id of this object
  public void resetId();
}
