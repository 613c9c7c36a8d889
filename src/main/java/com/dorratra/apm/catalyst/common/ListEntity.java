package com.dorratra.apm.catalyst.common;

import org.w3c.dom.Element;

/**
 * Summary entry from a list response. makeRealEntity turns it into the matching concrete entity
 * with only its title filled in.
 */
public class ListEntity extends ComputerSystem {

    private static final String kVirtualString = "VirtualSystem?";
    private static final String kComputerSystemString = "ComputerSystem?";
    private static final String kDbInstanceString = "DatabaseInstance?";
    private static final String kDbString = "Database?";

    
    private String fTitle;
    private String fEntityType;
    private String fDetailsLink;
    public ListEntity() {}
    
    /**
     * The superclass fields are deliberately not read; only title, type and details link are
     * taken.
     */
    public void setFromXML(Element e)
    {
        setTitleFromXML(e);
        setEntityTypeFromXML(e);
        setDetailsLinkFromXML(e);
    }
    
    public String getEntityType() {
        return fEntityType;
    }
    
    /**
     * Defaults to a physical host. A match at position 0 is ignored. The ComputerSystem marker
     * maps to the physical type, and the DatabaseInstance marker is tested before Database because
     * "Database?" alone does not match it.
     */
    public void setEntityType(String typeStr) {
        fEntityType = IDataEntity.kTypePhysicalHost;
        if (typeStr != null) {
            if (typeStr.indexOf(kVirtualString) > 0) {
                fEntityType = IDataEntity.kTypeVirtualHost;
            } else if (typeStr.indexOf(kComputerSystemString) > 0) {
                fEntityType = IDataEntity.kTypePhysicalHost;
            } else if (typeStr.indexOf(kDbInstanceString) > 0 ) {
                fEntityType = IDataEntity.kTypeDatabaseInstance;
            }else if (typeStr.indexOf(kDbString) > 0 ) {
                fEntityType = IDataEntity.kTypeDatabase;
            }
        }
    }
    public void setEntityTypeFromXML(Element e) {
        String [] links = findLinks(e, "usmType");
        if (links != null && links.length > 0){
            setEntityType(links[0]);
        } else {
            // With no usmType link the entry takes the default type.
            setEntityType(null);
        }
    }
    
    public String getDetailsLink() {
        return fDetailsLink;
    }
    
    public void setDetailsLink(String detailsLink) {
        fDetailsLink = detailsLink;
    }
    
    public void setDetailsLinkFromXML(Element e) {
        String [] links = findLinks(e, "alternate");
        if (links != null && links.length > 0){
            setDetailsLink(links[0]);
        }   
    }
    public String getTitle() {
        return fTitle;
    }
    
    public void setTitle(String title) {
        fTitle = title;
    }
    
    public void setTitleFromXML(Element e) {
        setTitle (getValueByName(e,  "title"));
    }
    
    /**
     * Assumes the entity type was set by setEntityType or setFromXML; it is null before.
     */
    public ComputerSystem makeRealEntity() {
        ComputerSystem entity = null;
        if (fEntityType.equals(IDataEntity.kTypePhysicalHost)) {    
            entity = new ComputerSystem();
        } else if (fEntityType.equals(IDataEntity.kTypeVirtualHost)) {    
            entity = new VirtualSystem();
        } else if (    fEntityType.equals(IDataEntity.kTypeDatabase) || 
                    fEntityType.equals(IDataEntity.kTypeDatabaseInstance)) {    
            entity = new Database();
        }
        
        entity.setLabel(fTitle);
        // The list provides only one name, used for both label and DNS name.
        entity.setDnsName(fTitle);
        return entity;
    }
}
