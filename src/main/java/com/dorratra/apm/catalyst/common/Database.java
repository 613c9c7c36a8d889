/*
 * Represents a database as a computer-system entity, filled either from a connection URL or from
 * an XML element. init hands the URL to DatabaseUrlParser and copies the host, database name and
 * instance out of the parsed result. setFromXML layers database, device and relationship-link
 * fields over the parent's fields. Serialization writes this class's fields after the parent's,
 * and equality and hashing depend only on the database id.
 */
package com.dorratra.apm.catalyst.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

import org.w3c.dom.Element;

public class Database extends ComputerSystem implements Externalizable
{
    
    /**
     * Identity key for equals and hashCode; init sets it to the raw URL or connection string it
     * was given.
     */
    private String fDatabaseId;
    private String fDatabaseName;
    private String fDeviceSysName;
    private String fDBInstanceName;

    /**
     * Written as a nested object during serialization, so a chain of parent hosts is serialized
     * along with this one.
     */
    private Database fParentHost;
    private String fParentLink;
    private String fManagedLink;
    
    public Database() {}
    
    public void init(String databaseId) throws CatalystProblem {        
        init(databaseId, null);
    }
    
    /**
     * The id is stored before parsing, so it is already set when an unparseable URL makes this
     * throw CatalystProblem; a null map skips custom mapping. Only the DNS name, database name and
     * instance are copied from the parser's temporary object.
     */
    public void init(String databaseId, Map<String, String> databaseUrlMap) throws CatalystProblem {
        //Extract out server name and database name from the jdbcUrl.
        fDatabaseId = databaseId; 
        Database tempDb = DatabaseUrlParser.processURL(databaseId, databaseUrlMap);
        if (tempDb == null) {
            throw new CatalystProblem (7, databaseId);
        }
        setDnsName(tempDb.getDnsName());
        setDatabaseName(tempDb.getDatabaseName());
        setDBInstanceName(tempDb.getDBInstanceName());            
    }

    public void setFromXML(Element e)
    {
        // The parent's fields are set first, then the database-specific values and the two
        // relationship links.
        super.setFromXML(e);
        setDatabaseNameFromXML(e);
        setDBInstanceNameFromXML(e);
        setDeviceSysNameFromXML(e);
        setParentLinkFromXML(e);
        setManagedLinkFromXML(e);
    }
    public String getEntityType() {
        return IDataEntity.kTypeDatabase;
    }

    public Database getParentHost() {
        return fParentHost;
    }

    public void setParentHost(Database parentHost) {
        fParentHost = parentHost;
    }

    public String getParentLink() {
        return fParentLink;
    }

    public void setParentLink(String parentLink) {
        fParentLink = parentLink;
    }

    public void setParentLinkFromXML(Element e) {
        // Only the first link is kept; with no link the field keeps its previous value.
        String [] links = findLinks(e, UsmXmlConstants.RelationSemantics.IsManagerFor.toReversedString());
        // the parent is found through the reversed relationship
        if (links != null && links.length > 0){
            setParentLink(links[0]);
        }       
    }

    public String getManagedLink() {
        return fManagedLink;
    }

    public void setManagedLink(String managedLink) {
        fManagedLink = managedLink;
    }
    
    
    public void setManagedLinkFromXML(Element e) {
        // Uses the forward form of the relation that setParentLinkFromXML reverses; again only the
        // first link is kept and an absent link leaves the field unchanged.
        String [] links = findLinks(e, UsmXmlConstants.RelationSemantics.IsManagerFor.toString());
        if (links != null && links.length > 0){
            setManagedLink(links[0]);
        }
    }
    

    public String getDatabaseId() {
        return fDatabaseId;
    }
    
    public void setDatabaseId(String databaseId) {
        fDatabaseId = databaseId;
    }
    
    public String getDatabaseName() {
        return fDatabaseName;
    }
    
    public void setDatabaseName(String databaseName) {
        fDatabaseName = databaseName;
    }
    
    public void setDatabaseNameFromXML(Element e) {
        setDatabaseName(getValueByName(e, "usm-core:DatabaseName"));
    }

    public String getDBInstanceName() {
        return fDBInstanceName;
    }
    
    public void setDBInstanceName(String dbInstanceName) {
        fDBInstanceName = dbInstanceName;
    }
    
    public void setDBInstanceNameFromXML(Element e) {
        setDBInstanceName(getValueByName(e, "usm-core:DBInstanceName"));
    }

    public String getDeviceSysName() {
        return fDeviceSysName;
    }
    
    public void setDeviceSysName(String deviceSysName) {
        fDeviceSysName = deviceSysName;
    }
    
    public void setDeviceSysNameFromXML(Element e) {
        setDeviceSysName(getValueByName(e, "usm-core:DeviceSysName"));
    }

    public void setDnsNameFromXML(Element e) {
        setDnsName(getValueByName(e, "usm-core:DeviceDnsName"));
    }

    public void setPrimaryIP4AddressFromXML(Element e) {
        setPrimaryIP4Address(getValueByName(e, "usm-core:DeviceIPV4Address"));
    }

    public void setPrimaryIP6AddressFromXML(Element e) {
        setPrimaryIP6Address(getValueByName(e, "usm-core:DeviceIPV6Address"));
    }
    
    public void setPrimaryMacAddressFromXML(Element e) {
        setPrimaryMacAddress(getValueByName(e, "usm-core:DeviceMacAddress"));
    }
    
    /**
     * Field order here must match readExternal exactly, because the values are read back by
     * position with casts; the parent's state is written first.
     */
    public void writeExternal (ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject (fDatabaseName);
        out.writeObject (fDBInstanceName);
        out.writeObject (fDeviceSysName);
        out.writeObject (fParentHost);
        out.writeObject (fDatabaseId);
    }
    
    /**
     * A change in order on either side would cast a value to the wrong type and throw
     * ClassCastException.
     */
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        fDatabaseName = (String) in.readObject();
        fDBInstanceName = (String) in.readObject();
        fDeviceSysName = (String) in.readObject();
        fParentHost = (Database) in.readObject();
        fDatabaseId = (String) in.readObject();
    }

    public String toString() {
        return makeEntityName("Database",  new String[] {"Dns:", getDnsName(), "Database Name:", getDatabaseName(), "Instance:", fDBInstanceName, "Label:", getLabel()});
    }

    public String toStringDetailed() {
        String parentFields = super.toStringDetailed();
        // Passing null as the type yields only the field list, which is appended after the
        // parent's detailed text.
        String fields =  makeEntityName(null, new String[] {"Database Name", fDatabaseName, "Database Instance Name", fDBInstanceName,  "Device System Name", fDeviceSysName, "Database ID:", fDatabaseId});
        return parentFields + fields;
    }
	
    /**
     * Two distinct instances are equal only when both ids are non-null and equal, so an instance
     * without an id equals nothing but itself.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if((o == null) || !(o instanceof Database) ) {
            return false;
        }
        Database db =  (Database)o;
        if (db.getDatabaseId() == null || getDatabaseId() == null || !db.getDatabaseId().equals(getDatabaseId())) {
            return false;
        }
        return true;        
    }

    /**
     * Matches equals: equal ids give equal hashes, and a null id hashes to 0.
     */
    public int hashCode() {
        return (fDatabaseId != null) ? fDatabaseId.hashCode() : 0;
    }
}
