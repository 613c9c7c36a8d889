package com.dorratra.apm.catalyst.common;

/**
 * Common contract for entities described in the usm-core XML model.
 */
public interface IDataEntity {
    // Types of entities
    public static final String kTypePhysicalHost     = "usm-core:ComputerSystem";
    public static final String kTypeVirtualHost      = "usm-core:VirtualSystem";
    public static final String kTypeAlert            = "usm-core:Alert";
    public static final String kTypeDatabase         = "usm-core:Database";
    public static final String kTypeDatabaseInstance = "usm-core:DatabaseInstance";

    // Entity type that this entity represents.
    public String getEntityType();
    // MDR product of the entity
    public String getMdrProduct() ;
    public void setMdrProduct (String mdrProduct);
    // The instance of entity in the MDR.
    public String getMdrProdInstance();
    public void setMdrProdInstance(String mdrProdInstance);
    // Element id of the entity in the MDR.
    public String getMdrElementId();
    public void setMdrElementId (String mdrElementId);
    public String toStringDetailed();
}
