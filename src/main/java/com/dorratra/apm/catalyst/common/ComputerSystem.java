/*
 * Models one managed computer host as a record of mostly string properties (names, network
 * addresses, hardware, operating system), plus relation links to other entities. setFromXML fills
 * it from a DOM element in three steps: the superclass part, then each property through a paired
 * XFromXML method that reads one usm-core attribute, then the link fields. The parent link is read
 * only for hosts whose model marks them as virtual. writeExternal and readExternal carry most of
 * these fields in one fixed order, and equals and hashCode rest on the DNS name alone.
 */
package com.dorratra.apm.catalyst.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.w3c.dom.Element;

/**
 * Hosts listed in fHostFor are themselves ComputerSystem instances, so serializing one host can
 * carry a nested array of other hosts.
 */
public class ComputerSystem extends AlertableEntity implements Externalizable {
    private String         fName;
    private String         fDescription;
    private String         fLabel;
    private String         fVendor;
    private String         fDnsName;
    private String         fPrimaryIP4Address;
    private String         fPrimaryIP6Address;
    private String         fPrimaryMacAddress;
    private String         fOtherIPAddresses;

    /**
     * Severity is kept as the raw attribute string; nothing here parses or ranks it.
     */
    private String         fCalculatedSeverity;

    /**
     * Memory, storage and processor speed stay as strings exactly as read, with no unit
     * conversion; the attributes they come from are MemoryInGB, StorageInGB and
     * ProcessorSpeedInGHz.
     */
    private String         fMemorySize;
    private String         fModel;
    private String         fStorageSize;
    private String         fProcessorSpeed;
    private String         fProcessorType;
    /**
     * Stays 0 when never set, and toStringDetailed prints that 0 like any real count.
     */
    private int            fTotalCores;
    private String         fPrimaryOSType;
    private String         fPrimaryOSVersion;
    private String         fOtherOSDetails;

    /**
     * Each link field is filled only when a matching relation is found, so it can stay null after
     * setFromXML.
     */
    private String         fParentGroupLink;
    private String         fHostForLink;
    private String         fParentLink;

    /**
     * setFromXML never fills this array; only setHostFor or readExternal do.
     */
    private ComputerSystem[] fHostFor;

    @Override
    public void setFromXML(Element e) {
        // The superclass fields are populated first; the rest of this method only adds this
        // class's own fields.
        super.setFromXML(e);

        // Each value setter overwrites its field with whatever the lookup returns, so parsing a
        // second element replaces the earlier values rather than merging them.
        setNameFromXML(e);
        setDescriptionFromXML(e);
        setLabelFromXML(e);
        setDnsNameFromXML(e);
        setPrimaryIP4AddressFromXML(e);
        setPrimaryIP6AddressFromXML(e);
        setPrimaryMacAddressFromXML(e);
        setOtherIPAddressesFromXML(e);
        setVendorFromXML(e);

        setCalculatedSeverityFromXML(e);

        // setModelFromXML must run before the isVirtualByAttributes check below, because that
        // check reads fModel; moved after it, the decision would use the previous or null model.
        setModelFromXML(e);
        setMemorySizeFromXML(e);
        setStorageSizeFromXML(e);
        setProcessorSpeedFromXML(e);
        setProcessorTypeFromXML(e);
        setTotalCoresFromXML(e);
        setPrimaryOSTypeFromXML(e);
        setPrimaryOSVersionFromXML(e);
        setOtherOSDetailsFromXML(e);

        // Unlike the value setters above, the link setters leave the old value in place when the
        // element has no matching link.
        setParentGroupLinkFromXML(e);
        setHostForLinkFromXML(e);
        // Only virtual hosts get a parent link; for a physical model the field keeps whatever it
        // held before.
        if (isVirtualByAttributes()) {
            setParentLinkFromXML(e);
        }
    }

    public String getName() {
        return fName;
    }

    public void setName(String name) {
        fName = name;
    }

    public void setNameFromXML(Element e) {
        setName(getValueByName(e, "usm-core:ComputerName"));
    }

    public String getDescription() {
        return fDescription;
    }

    public void setDescription(String description) {
        fDescription = description;
    }

    public void setDescriptionFromXML(Element e) {
        setDescription(getValueByName(e, "usm-core:Description"));
    }

    public String getLabel() {
        return fLabel;
    }

    public void setLabel(String label) {
        fLabel = label;
    }

    public void setLabelFromXML(Element e) {
        setLabel(getValueByName(e, "usm-core:Label"));
    }

    public String getDnsName() {
        return fDnsName;
    }

    public void setDnsName(String dnsName) {
        fDnsName = dnsName;
    }

    public void setDnsNameFromXML(Element e) {
        setDnsName(getValueByName(e, "usm-core:PrimaryDnsName"));
    }

    public String getPrimaryIP4Address() {
        return fPrimaryIP4Address;
    }

    public void setPrimaryIP4Address(String primaryIP4Address) {
        fPrimaryIP4Address = primaryIP4Address;
    }

    public void setPrimaryIP4AddressFromXML(Element e) {
        setPrimaryIP4Address(getValueByName(e, "usm-core:PrimaryIPV4Address"));
    }

    public String getPrimaryIP6Address() {
        return fPrimaryIP6Address;
    }

    public void setPrimaryIP6Address(String primaryIP6Address) {
        fPrimaryIP6Address = primaryIP6Address;
    }

    public void setPrimaryIP6AddressFromXML(Element e) {
        setPrimaryIP6Address(getValueByName(e, "usm-core:PrimaryIPV6Address"));
    }

    public String getPrimaryMacAddress() {
        return fPrimaryMacAddress;
    }

    public void setPrimaryMacAddress(String primaryMacAddress) {
        fPrimaryMacAddress = primaryMacAddress;
    }

    public void setPrimaryMacAddressFromXML(Element e) {
        setPrimaryMacAddress(getValueByName(e, "usm-core:PrimaryMacAddress"));
    }

    public String getOtherIPAddresses() {
        return fOtherIPAddresses;
    }

    public void setOtherIPAddresses(String otherIPAddresses) {
        fOtherIPAddresses = otherIPAddresses;
    }

    public void setOtherIPAddressesFromXML(Element e) {
        setOtherIPAddresses(getValueByName(e, "usm-core:OtherIPAddresses"));
    }

    public String getCalculatedSeverity() {
        return fCalculatedSeverity;
    }

    public void setCalculatedSeverity(String calculatedSeverity) {
        fCalculatedSeverity = calculatedSeverity;
    }

    public void setCalculatedSeverityFromXML(Element e) {
        setCalculatedSeverity(getValueByName(e, "usm-core:CalculatedSeverity"));
    }

    public String getStorageSize() {
        return fStorageSize;
    }

    public void setStorageSize(String storageSize) {
        fStorageSize = storageSize;
    }

    public void setStorageSizeFromXML(Element e) {
        setStorageSize(getValueByName(e, "usm-core:StorageInGB"));
    }

    public String getMemorySize() {
        return fMemorySize;
    }

    public void setMemorySize(String memorySize) {
        fMemorySize = memorySize;
    }

    public void setMemorySizeFromXML(Element e) {
        setMemorySize(getValueByName(e, "usm-core:MemoryInGB"));
    }

    public String getModel() {
        return fModel;
    }

    public void setModel(String model) {
        fModel = model;
    }

    public void setModelFromXML(Element e) {
        setModel(getValueByName(e, "usm-core:Model"));
    }

    public String getProcessorSpeed() {
        return fProcessorSpeed;
    }

    public void setProcessorSpeed(String processorSpeed) {
        fProcessorSpeed = processorSpeed;
    }

    public void setProcessorSpeedFromXML(Element e) {
        setProcessorSpeed(getValueByName(e, "usm-core:ProcessorSpeedInGHz"));
    }

    public String getProcessorType() {
        return fProcessorType;
    }

    public void setProcessorType(String processorType) {
        fProcessorType = processorType;
    }

    public void setProcessorTypeFromXML(Element e) {
        setProcessorType(getValueByName(e, "usm-core:ProcessorType"));
    }

    public int getTotalCores() {
        return fTotalCores;
    }

    public void setTotalCores(int totalCores) {
        fTotalCores = totalCores;
    }

    public void setTotalCoresFromXML(Element e) {
        // Goes through the integer helper, so the field receives whatever int that conversion
        // yields for a missing or non-numeric attribute.
        setTotalCores(getIntValueByName(e, "usm-core:NumberOfCores"));
    }

    public String getPrimaryOSType() {
        return fPrimaryOSType;
    }

    public void setPrimaryOSType(String primaryOSType) {
        fPrimaryOSType = primaryOSType;
    }

    public void setPrimaryOSTypeFromXML(Element e) {
        setPrimaryOSType(getValueByName(e, "usm-core:PrimaryOSType"));
    }

    public String getPrimaryOSVersion() {
        return fPrimaryOSVersion;
    }

    public void setPrimaryOSVersion(String primaryOSVersion) {
        fPrimaryOSVersion = primaryOSVersion;
    }

    public void setPrimaryOSVersionFromXML(Element e) {
        setPrimaryOSVersion(getValueByName(e, "usm-core:PrimaryOSVersion"));
    }

    public String getOtherOSDetails() {
        return fOtherOSDetails;
    }

    public void setOtherOSDetails(String otherOSDetails) {
        fOtherOSDetails = otherOSDetails;
    }

    public void setOtherOSDetailsFromXML(Element e) {
        setOtherOSDetails(getValueByName(e, "usm-core:OtherOSDetails"));
    }

    public String getVendor() {
        return fVendor;
    }

    public void setVendor(String vendor) {
        fVendor = vendor;
    }

    public void setVendorFromXML(Element e) {
        setVendor(getValueByName(e, "usm-core:Vendor"));
    }

    public String getParentGroupLink() {
        return fParentGroupLink;
    }

    public void setParentGroupLink(String parentGroupLink) {
        fParentGroupLink = parentGroupLink;
    }

    public void setParentGroupLinkFromXML(Element e) {
        // Looks the relation up under the reversed form of the HasMember name, i.e. from the
        // member's side toward the group.
        String[] links =
            findLinks(e, UsmXmlConstants.RelationSemantics.HasMember.toReversedString());
        // Only the first link is kept; a null or empty result leaves the field unchanged.
        if (links != null && links.length>0) {
            setParentGroupLink(links[0]);
        }
    }

    public String getHostForLink() {
        return fHostForLink;
    }

    public void setHostForLink(String hostForLink) {
        fHostForLink = hostForLink;
    }

    public void setHostForLinkFromXML(Element e) {
        // Uses the forward IsHostFor name, in contrast to the reversed form used for the parent
        // link below.
        String[] links = findLinks(e, UsmXmlConstants.RelationSemantics.IsHostFor.toString());
        if (links != null && links.length>0) {
            setHostForLink(links[0]);
        }
    }

    public String getParentLink() {
        return fParentLink;
    }

    public void setParentLink(String parentLink) {
        fParentLink = parentLink;
    }

    public void setParentLinkFromXML(Element e) {
        // Either relation name can match: the reversed IsHostFor or the forward IsHostedBy.
        String links[] =
            findLinks(e, new String[] { UsmXmlConstants.RelationSemantics.IsHostFor.toReversedString(),
                                        UsmXmlConstants.RelationSemantics.IsHostedBy.toString() });
        if (links != null && links.length>0) {
            setParentLink(links[0]);
        }
    }

    public ComputerSystem[] getHostFor() {
        return fHostFor;
    }

    public void setHostFor(ComputerSystem[] hostFor) {
        fHostFor = hostFor;
    }

    public ComputerSystem getParentHost() {
        return null;
    }

    public ComputerSystem getTwinHost() {
        return null;
    }

    @Override
    public String getEntityType() {
        // The prefixed type name used by the XML model, matching the usm-core prefix of the
        // attribute names read above.
        return "usm-core:ComputerSystem";
    }

    public boolean isVirtualByAttributes() {
        // The match is a case-sensitive substring test: a model "VMware Virtual Platform" gives
        // true, while "virtual machine" or a null model gives false.
        if (fModel != null && fModel.indexOf("Virtual") >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Short form showing DNS name, label and the reference MDRs joined by spaces;
        // makeEntityName puts a leading line break before the "Computer System:" heading.
        return makeEntityName("Computer System",
                    new String[] { "Dns:", fDnsName, "Label:", fLabel, "Reference MDRs:",
                                    makeStringFromArray(getReferenceMdrs()) });
    }

    @Override
    public String toStringDetailed() {
        // The inherited detail text comes first and this class's fields are appended after it.
        String parentFields = super.toStringDetailed();
        String fields =
            makeEntityName(null,
                    new String[] {
                        "Name", fName, "Description", fDescription, "Label",
                        fLabel, "DNS Name", fDnsName, "IP4 Address",
                        fPrimaryIP4Address, "IP6 Address", fPrimaryIP6Address,
                        "Mac Address", fPrimaryMacAddress, "Other IP Address", fOtherIPAddresses,
                        "Vendor", fVendor, "Severity", fCalculatedSeverity,
                        "Storage Size", fStorageSize,
                        "Memory Size", fMemorySize, "Processor Speed", fProcessorSpeed, "Processor Type", fProcessorType,
                        "Total Cores", String.valueOf(fTotalCores), "OS Version", fPrimaryOSVersion, "OS Type", fPrimaryOSType,
                        "OS Details", fOtherOSDetails });

        return parentFields + fields;
    }

    /**
     * Joins the entries with a space after each one, e.g. {"a","b"} gives "a b " with a trailing
     * space; a null or empty array gives "".
     */
    protected String makeStringFromArray(String[] arr) {
        StringBuilder sb = new StringBuilder();
        if (arr != null && arr.length > 0) {
            for (int i=0; i<arr.length; i++) {
                sb.append(arr[i]);
                sb.append(" ");
            }
            return sb.toString();
        }
        return "";
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The superclass data comes first in the stream, then this class's fields in the exact
        // order readExternal reads them; reordering either method alone breaks deserialization.
        super.writeExternal(out);
        out.writeObject(fName);
        out.writeObject(fDescription);
        out.writeObject(fLabel);
        out.writeObject(fDnsName);
        out.writeObject(fPrimaryIP4Address);
        out.writeObject(fPrimaryIP6Address);
        out.writeObject(fPrimaryMacAddress);
        out.writeObject(fOtherIPAddresses);
        out.writeObject(fVendor);
        // fModel is written here, after fVendor, not in field declaration order; the stream order
        // is the contract.
        out.writeObject(fModel);
        out.writeObject(fCalculatedSeverity);

        out.writeObject(fStorageSize);
        out.writeObject(fMemorySize);
        out.writeObject(fProcessorSpeed);
        out.writeObject(fProcessorType);
        // The core count is written as a primitive int, so readExternal must use readInt at the
        // same position.
        out.writeInt(fTotalCores);
        out.writeObject(fPrimaryOSType);
        out.writeObject(fPrimaryOSVersion);
        out.writeObject(fOtherOSDetails);
        // fParentGroupLink and fParentLink are not part of the stream, so they are null on a
        // deserialized copy.
        out.writeObject(fHostForLink);
        // The array is written as one object, so any nested hosts are serialized through their own
        // writeExternal.
        out.writeObject(fHostFor);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Must consume the superclass data first so the reads below line up with what
        // writeExternal wrote.
        super.readExternal(in);
        fName = (String)in.readObject();
        fDescription = (String)in.readObject();
        fLabel = (String)in.readObject();
        fDnsName = (String)in.readObject();
        fPrimaryIP4Address = (String)in.readObject();
        fPrimaryIP6Address = (String)in.readObject();
        fPrimaryMacAddress = (String)in.readObject();
        fOtherIPAddresses = (String)in.readObject();
        fVendor = (String)in.readObject();
        fModel = (String)in.readObject();
        fCalculatedSeverity = (String)in.readObject();

        fStorageSize = (String)in.readObject();
        fMemorySize = (String)in.readObject();
        fProcessorSpeed = (String)in.readObject();
        fProcessorType = (String)in.readObject();
        fTotalCores = in.readInt();
        fPrimaryOSType = (String)in.readObject();
        fPrimaryOSVersion = (String)in.readObject();
        fOtherOSDetails = (String)in.readObject();

        fHostForLink = (String)in.readObject();
        fHostFor = (ComputerSystem[])in.readObject();
    }

    @Override
    public boolean equals(Object o) {
        if (this==o) return true;

        if (o==null || !(o instanceof ComputerSystem)) {
            return false;
        }

        ComputerSystem cs = (ComputerSystem)o;
        // Two hosts are equal only when both DNS names are non-null and identical; a host with no
        // DNS name equals only itself.
        if (cs.getDnsName() != null && getDnsName() != null &&
            cs.getDnsName().equals(getDnsName())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the DNS name, so hosts that are equal by DNS always share a hash; all hosts
        // without a DNS name hash to 0.
        return (fDnsName != null) ? fDnsName.hashCode() : 0;
    }
}
