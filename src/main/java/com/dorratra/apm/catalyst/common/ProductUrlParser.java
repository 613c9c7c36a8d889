package com.dorratra.apm.catalyst.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds the URL that shows an alert in the product that raised it.
 */
public final class ProductUrlParser {

    private ProductUrlParser() {
    }

    /**
     * Takes the alert's URL parameters as the base, or the host's when the alert has none, and
     * appends the product, product instance, element id and alerted element id as query
     * parameters (those that are set). Example: base "https://mdr/alerts", product "mdr1",
     * instance "s1", element "42" give "https://mdr/alerts?mdr=mdr1&amp;mdrInstance=s1&amp;elementId=42".
     * 
     * @return the URL, or null when neither the alert nor the host has URL parameters
     */
    public static String processURL(String product, String productInstance, String urlParams, String hostUrlParams,
            String elementId, String alertedElementId) {
        // An empty alert value falls back to the host value, just as null does.
        String base = (urlParams != null && !urlParams.isEmpty()) ? urlParams : hostUrlParams;
        if (base == null || base.isEmpty()) {
            return null;
        }
        StringBuilder url = new StringBuilder(base);
        // A base that already has a query string gets "&" before the first new parameter, e.g. a
        // base ending in "?x=1" continues with "&mdr=...".
        char separator = base.indexOf('?') < 0 ? '?' : '&';
        String[][] params = { { "mdr", product }, { "mdrInstance", productInstance }, { "elementId", elementId },
                { "alertedElementId", alertedElementId } };
        for (String[] param : params) {
            // Null values are skipped; an empty value is still appended as "name=".
            if (param[1] != null) {
                // Values are form-encoded in UTF-8, so a space becomes "+"; parameter names are
                // appended as written.
                url.append(separator).append(param[0]).append('=').append(URLEncoder.encode(param[1], StandardCharsets.UTF_8));
                separator = '&';
            }
        }
        return url.toString();
    }
}
