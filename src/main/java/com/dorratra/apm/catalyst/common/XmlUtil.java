package com.dorratra.apm.catalyst.common;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the values and links of a feed entry. Values are the text of elements with a prefixed name
 * such as "usm-core:Severity"; links are the href of "link" elements by their rel.
 */
public final class XmlUtil {

    private static final String kLink = "link";

    private XmlUtil() {
    }

    /** @return the text of the first element of that name within e, or null */
    public static String getValueByName(Element e, String name) {
        // getElementsByTagName searches all descendants in document order and matches the name as
        // written, prefix included, so "usm-core:Severity" needs that exact prefix.
        NodeList nodes = e.getElementsByTagName(name);
        // An element holding only whitespace gives an empty string, not null.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** @return the texts of all elements of that name within e, never null */
    public static String[] getValuesByName(Element e, String name) {
        NodeList nodes = e.getElementsByTagName(name);
        String[] values = new String[nodes.getLength()];
        for (int i = 0; i < values.length; i++) {
            values[i] = nodes.item(i).getTextContent().trim();
        }
        return values;
    }

    /** @return true only when the value is "true" (any case) */
    public static boolean getBooleanValueByName(Element e, String name) {
        return Boolean.parseBoolean(getValueByName(e, name));
    }

    /** @return the value as an int, 0 when it is absent or not a number */
    public static int getIntValueByName(Element e, String name) {
        String value = getValueByName(e, name);
        try {
            // The text is already trimmed, so " 42 " reads as 42; a number outside the int range
            // also gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** @return the value read as an ISO-8601 date and time, null when it is absent or not one */
    public static Date getDateValueByName(Element e, String name) {
        String value = getValueByName(e, name);
        try {
            // The text must carry a zone offset such as "Z" or "+02:00"; a local date-time without
            // one gives null.
            return value == null ? null : Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (DateTimeParseException ex) {
            return null;
        }
    }

    /** @return the hrefs of the links with any of these rels, in document order, never null */
    public static String[] findLinks(Element e, String[] rels) {
        List<String> hrefs = new ArrayList<String>();
        NodeList links = e.getElementsByTagName(kLink);
        for (int i = 0; i < links.getLength(); i++) {
            // getElementsByTagName returns only Elements, so the cast holds; links nested anywhere
            // below e are included.
            Element link = (Element) links.item(i);
            for (String rel : rels) {
                // The rel must match exactly, case included.
                if (rel.equals(link.getAttribute("rel"))) {
                    hrefs.add(link.getAttribute("href"));
                    // Stop at the first matching rel so a link is added once even when rels lists
                    // a value twice.
                    break;
                }
            }
        }
        return hrefs.toArray(new String[0]);
    }

    /** @return the hrefs of the links with this rel, never null */
    public static String[] findLinks(Element e, String rel) {
        return findLinks(e, new String[] { rel });
    }

    /**
     * @return the hrefs of the links with this rel; when there are none, null if ignoreIfEmpty
     *         is set and an empty array otherwise
     */
    public static String[] findLinks(Element e, String rel, boolean ignoreIfEmpty) {
        String[] hrefs = findLinks(e, rel);
        return (hrefs.length == 0 && ignoreIfEmpty) ? null : hrefs;
    }
}
