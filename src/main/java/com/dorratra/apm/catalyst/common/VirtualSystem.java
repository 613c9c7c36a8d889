package com.dorratra.apm.catalyst.common;

/**
 * A virtual host: a computer system of entity type {@link IDataEntity#kTypeVirtualHost}.
 */
public class VirtualSystem extends ComputerSystem {

    private static final long serialVersionUID = 1L;

    public VirtualSystem() {
    }

    @Override
    public String getEntityType() {
        // Fixed by the class, so every instance reports the virtual host type.
        return IDataEntity.kTypeVirtualHost;
    }
}
