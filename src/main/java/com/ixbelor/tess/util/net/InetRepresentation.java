package com.ixbelor.tess.util.net;

/**
 * This abstract class extends Inet and allows the implementing class to override the methods to
 * represent numbers and strings based on the IP address value and type.
 * 
 * @see Inet
 */
public abstract class InetRepresentation extends Inet {

    /**
     * Gets the description of the IP address.
     * 
     * @return description as string
     */
    @Override
    public abstract String getDescription();
}
