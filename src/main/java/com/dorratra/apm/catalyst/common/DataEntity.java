/*
 * Abstract base for entities built from XML: it holds the source identity (MDR product, product
 * instance, element id), URL parameters and an update time. setFromXML fills these through
 * per-field XFromXML methods, and the static helpers hand every lookup to XmlUtil. writeExternal
 * and readExternal define the base part of the serialized form, and makeEntityName builds the
 * multi-line text used by the toString methods. Equality and hashing use the three identity
 * fields.
 */
package com.dorratra.apm.catalyst.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

public abstract class DataEntity implements Externalizable, IDataEntity {

    private String fMdrProduct;
    private String fMdrProdInstance;
    private String fMdrElementId;
    private String fUrlParams;

    /**
     * Milliseconds since the epoch, taken from the parsed "updated" date; stays 0 when no date was
     * found.
     */
    private long   fUpdatedTime;

    /**
     * Taken from the running JVM, so the text output uses that platform's line ending.
     */
    protected static final String kNewLine = System.getProperty("line.separator");

    /**
     * Begins each field line in makeEntityName: a line break, a tab and a space.
     */
    protected static final String kOutFieldDelimiter = kNewLine + "\t ";

    public String getMdrProduct() {
        return fMdrProduct;
    }

    public void setMdrProduct(String mdrProduct) {
        fMdrProduct = mdrProduct;
    }

    public void setMdrProductFromXML(Element e) {
        setMdrProduct(getValueByName(e, "usm-core:MdrProduct"));
    }

    public String getMdrProdInstance() {
        return fMdrProdInstance;
    }

    public void setMdrProdInstance(String mdrProdInstance) {
        fMdrProdInstance = mdrProdInstance;
    }

    public void setMdrProdInstanceFromXML(Element e) {
        setMdrProdInstance(getValueByName(e, "usm-core:MdrProdInstance"));
    }

    public String getMdrElementId() {
        return fMdrElementId;
    }

    public void setMdrElementId(String mdrElementId) {
        fMdrElementId = mdrElementId;
    }

    public void setMdrElementIdFromXML(Element e) {
        setMdrElementId(getValueByName(e, "usm-core:MdrElementID"));
    }

    public long getUpdatedTime() {
        return fUpdatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        fUpdatedTime = updatedTime;
    }

    public void setUpdatedTimeFromXML(Element e) {
        Date d = getDateValueByName(e, "updated");
        // The time is updated only when a date was found, so a missing "updated" value keeps the
        // previous time.
        if (d != null) {
            setUpdatedTime(d.getTime());
        }
    }

    public String getUrlParams() {
        return fUrlParams;
    }

    public void setUrlParams(String urlParams) {
        fUrlParams = urlParams;
    }

    public void setUrlParamsFromXML(Element e) {
        setUrlParams(getValueByName(e, "usm-core:UrlParams"));
    }

    /**
     * The base version reads only the identity, URL and time fields; subclasses override it and
     * call this through super before reading their own fields.
     */
    public void setFromXML(Element e) {
        setMdrProductFromXML(e);
        setMdrProdInstanceFromXML(e);
        setMdrElementIdFromXML(e);
        setUrlParamsFromXML(e);
        setUpdatedTimeFromXML(e);
    }

    /**
     * Subclasses that resolve links override this; the base class deliberately ignores all three
     * arguments.
     */
    public void setLinksFromXML(Element e, String[] linkNames, List<String> alertExcludedMdrs) {
        //No op for base class
    }

    /**
     * Extracts the first attribute with the specified name
     */
    protected static String getValueByName(Element e, String name) {
        return XmlUtil.getValueByName(e, name);
    }

    /**
     * Extracts all attribute values with the specified name
     */
    protected static String[] getValuesByName(Element e, String name) {
        return XmlUtil.getValuesByName(e, name);
    }

    /**
     * Extracts the first attribute with the specified name and converts it to a boolean value.
     */
    protected static boolean getBooleanValueByName(Element e, String name) {
        return XmlUtil.getBooleanValueByName(e, name);
    }

    /**
     * Extracts the first attribute with the specified name and converts it to a int
     */
    protected static int getIntValueByName(Element e, String name) {
        return XmlUtil.getIntValueByName(e, name);
    }

    /**
     * Returns the Date from XmlUtil; callers here treat null as "no usable date".
     */
    protected static Date getDateValueByName(Element e, String name) {
        return XmlUtil.getDateValueByName(e, name);
    }

    /**
     * Overloads differ only in taking one relation name, several, or a flag for empty values; all
     * three return what XmlUtil.findLinks returns.
     */
    protected static String[] findLinks(Element e, String[] names) {
        return XmlUtil.findLinks(e, names);
    }

    protected static String[] findLinks(Element e, String name) {
        return XmlUtil.findLinks(e, name);
    }

    protected static String[] findLinks(Element e, String name, boolean ignoreIfEmpty) {
        return XmlUtil.findLinks(e, name, ignoreIfEmpty);
    }

    /**
     * Subclasses call this first and then append their own fields, so these four strings always
     * lead the stream; fUpdatedTime is not part of it.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(fMdrProduct);
        out.writeObject(fMdrProdInstance);
        out.writeObject(fMdrElementId);
        out.writeObject(fUrlParams);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        fMdrProduct = (String)in.readObject();
        fMdrProdInstance = (String)in.readObject();
        fMdrElementId = (String)in.readObject();
        fUrlParams = (String)in.readObject();
    }

    public String toStringDetailed() {
        return makeEntityName(null, new String[] {
                                    "Product", fMdrProduct,
                                    "Product Instance", fMdrProdInstance,
                                    "ElementId", fMdrElementId,
                                    "UrlParams", fUrlParams
                                });
    }

    /**
     * Writes the fields as name = value pairs on separate lines. With name "Host" and fields
     * {"Dns:", "h", "Label:", "L"} the result is a line break, "Host:", then "Dns: = h" and
     * "Label: = L" each after the delimiter. With a null name the text starts directly with the
     * delimiter, and an odd trailing element is ignored.
     */
    protected static String makeEntityName(String name, String[] fields) {
        StringBuilder builder;
        if (name != null) {
            builder = new StringBuilder(kNewLine);
            builder.append(name).append(":").append(kOutFieldDelimiter);
        } else {
            builder = new StringBuilder(kOutFieldDelimiter);
        }

        for (int i=0; i<(fields.length-1); i=i+2) {
            builder.append(fields[i]);
            builder.append(" = ");
            builder.append(fields[i+1]);
            // Adds the delimiter only when another pair follows, so no delimiter ends the text.
            if (i < fields.length-3) {
                builder.append(kOutFieldDelimiter);
            }
        }
        return builder.toString();
    }

    public boolean equals(Object o) {
        if (this==o) return true;

        if (o==null || !(o instanceof DataEntity)) {
            return false;
        }

        DataEntity de = (DataEntity)o;
        // All three identity fields must be non-null on the other object and equal to this one's;
        // any null field makes entities unequal unless they are the same reference.
        if (de.getMdrProduct() != null &&
            de.getMdrProduct().equals(getMdrProduct()) &&
            de.getMdrProdInstance() != null &&
            de.getMdrProdInstance().equals(getMdrProdInstance()) &&
            de.getMdrElementId() != null &&
            de.getMdrElementId().equals(getMdrElementId())) {
            return true;
        }
        return false;

    }

    public int hashCode() {
        // Starts at 23 and multiplies by 31 before adding each identity field's hash (0 for null),
        // so entities equal under equals share a hash.
        int hash = 23;
        hash = hash*31 + (getMdrProduct() != null ? getMdrProduct().hashCode() : 0);
        hash = hash*31 + (getMdrProdInstance() != null ? getMdrProdInstance().hashCode() : 0);
        hash = hash*31 + (getMdrElementId() != null ? getMdrElementId().hashCode() : 0);
        return hash;
    }
}
