/*
 * Turns a JDBC URL or a .NET-style connection string into a Database holding a host, a database
 * name and an instance name. processURL first tries caller-supplied regex mappings, then branches
 * on the "jdbc" prefix: vendor-specific parsing for SQL Server, Oracle, DB2 and Sybase/jTDS URLs,
 * or name=value pair parsing otherwise. Every path ends in makeDatabase, which yields null unless
 * a name or an instance was found, and the substring work is done through nextPart.
 */
package com.dorratra.apm.catalyst.common;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseUrlParser {
    private static final String kProtocol = "jdbc";
    private static final String kVendorMSFT = "sqlserver";
    private static final String kVendorORCL = "oracle";
    private static final String kVendorDB2_1 = "db2";
    private static final String kVendorDB2_2 = "db2j";
    private static final String kVendorSYBASE_1 = "sybase";
    private static final String kVendorSYBASE_2 = "jtds";

    /**
     * Group 1 is the HOST value and group 2 the SERVICE_NAME value; both keys must be upper case
     * with HOST first. For
     * "(ADDRESS=(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=sales.svc))" the groups are
     * "dbhost" and "sales.svc".
     */
    private static final Pattern sOrclFullPattern = Pattern.compile("\\(\\s*HOST\\s*=\\s*(.[^)\\s]+)[)\\s].*\\(\\s*SERVICE_NAME\\s*=\\s*(.[^)\\s]+)[)\\s]");
    
    /**
     * Delimiters for custom mapping values, tried in this order.
     */
    private static final String[] kFieldDelims = {"=>" , "|"};
    
    public DatabaseUrlParser() {}

    /**
     * Null or empty input returns null before any mapping is consulted; custom mapping runs only
     * for a non-empty map, and a null result from it falls through to built-in parsing.
     */
    public static Database processURL(String jdbcUrl, Map<String, String>dbMap) {
        if (jdbcUrl == null || jdbcUrl.equals("") ) {
            return null;
        }
        if (dbMap != null && dbMap.keySet() != null && dbMap.keySet().size() > 0) {
            Database db = matchFromCustomMapping(jdbcUrl, dbMap);
            if (db != null) {
                return db;
            }
        }
        // If not match in custom mapping lets process it.
        return processURL(jdbcUrl);
    }

    
    public static Database processURL(String jdbcUrl) {
        String dbServer = null;
        String dbName = null;
        String dbInstanceName = null;
        String content = jdbcUrl;
        // Text before the first colon; null when there is no colon, which sends the whole string
        // to the .NET branch.
        String protocol = nextPart(content, ":", true, true);
        // Process the JDBC Protocol
        if (protocol != null && protocol.toLowerCase().equals(kProtocol)) {
            content = nextPart(content, ":", false, false);
            String vendor = nextPart(content, ":", true, true);
            if (vendor == null) {
                return null;
            }
            vendor = vendor.toLowerCase();
            // The vendor lookup succeeded only because a colon exists, so this strips up to it; an
            // empty remainder means nothing follows the vendor.
            content = nextPart(content, ":", false, false);
            if (content.length() == 0) {
                return null;
            }
            if (vendor.equals(kVendorMSFT)) {
                if (content.startsWith("//")) {
                    content = content.substring(2);
                }
                String serverPart = nextPart(content, ";", true, true);
                if (serverPart == null || serverPart.length() == 0) {
                    return null;
                }
                int portOffset = serverPart.indexOf(':');
                if (portOffset != -1) {
                    serverPart = serverPart.substring(0, portOffset);
                }
                // lets see if we are only going to find an instance name
                if (serverPart.indexOf('\\') > -1) {
                    //lets split on \ which needs to go into a regex pattern
                    String[] dbInstanceFields = serverPart.split("\\\\");
                    dbServer = dbInstanceFields[0];
                    dbInstanceName = dbInstanceFields[1];
                } else { //expect it is just a server name.. that is all that was there
                    dbServer = serverPart;
                }

                //Extract the name value pairs.. split on ";"
                //Skip the serverpart that should be an IP
                String nameValuePairs = content.substring(content.indexOf(';') + 1);
                
                // Pair names match case-sensitively; an instanceName pair replaces an instance
                // taken from the server part, and a later duplicate pair replaces an earlier one.
                if (nameValuePairs != null && nameValuePairs.length() > 0) {
                    //Now split on semi-colon
                    String[] fields = nameValuePairs.split(";");
                    if (fields != null && fields.length > 0) {
                        for (int i =0; i < fields.length; i++) {
                            String name = nextPart(fields[i], "=", true, true);
                            if (name != null) {
                                if (name.equals("databaseName")) {
                                    dbName = fields[i].substring(name.length() + 1);
                                } else {
                                    if (name.equals("instanceName")) {
                                        dbInstanceName = fields[i].substring(name.length() + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (vendor.equals(kVendorORCL)) {
                // Everything after the first "@"; a URL without "@" yields null.
                content = nextPart(content, "@", false, true);
                if (content == null) {
                    return null;
                }

                Matcher orclMatcher = sOrclFullPattern.matcher(content);
                if (orclMatcher.find()) {
                    dbServer = orclMatcher.group(1);
                    String serviceName = orclMatcher.group(2);
                    dbInstanceName = getSIDfromServiceName(serviceName);
                } else {
                    // expected format is "//<server>[:<port>]/SERVICE"
                    content = content.trim();
                    // For "//dbhost:1521/sales.svc" the host part "dbhost:1521" gives server
                    // "dbhost", and the service "sales.svc" gives instance "sales".
                    if (content.startsWith("//")) {
                        content = content.substring(2);
                        String dbStr = nextPart(content, "/", true, true);
                        dbServer = nextPart(dbStr, ":", true, false);
                        String serviceName = nextPart(content, "/", false, true);
                        dbInstanceName = getSIDfromServiceName(serviceName);
                    } else {
                    // expected format is server:port:sid
                    String[] dbComps = content.split(":", 3);
                        // For "dbhost:1521:ORCL" the three parts give server "dbhost" and instance
                        // "ORCL"; with two parts the second is the instance, and with one part
                        // nothing is set, so makeDatabase returns null.
                        if (dbComps.length > 1) {
                            dbServer = dbComps[0];
                            if (dbComps.length > 2) {
                                dbInstanceName = dbComps[2];
                            } else {
                                dbInstanceName = dbComps[1];
                            }
                        }
                    }
                }
            } else if (vendor.equals(kVendorDB2_1) || vendor.equals(kVendorDB2_2)) {
                // For "//dbhost:50000/SALES:user=x;" the text after "//" splits at "/" into
                // "dbhost:50000", giving server "dbhost", and "SALES:user=x;", giving database
                // "SALES"; a missing "/" returns null.
                int ind = content.indexOf("//");
                if (ind >= 0) {
                    content = content.substring(ind + 2);
                }
                
                String hostString = nextPart(content, "/", true, true);
                if (hostString == null) {
                    return null;
                }
                dbServer = nextPart(hostString, ":", true, false);
                String dbStr = nextPart(content, "/", false, true);
                if (dbStr == null) {
                    return null;
                }
                dbName = nextPart(dbStr, ":", true, false);
            } else if (vendor.equals(kVendorSYBASE_1) || vendor.equals(kVendorSYBASE_2)) {
                content = nextPart(content, ":", false, false);
                if (content.startsWith("//")) {
                    content = content.substring(2);
                }                
                String hostString = null;
                String dbStr = "";
                String delFormat = null;
                // "/" is tried before "?", and a delimiter at position 0 is ignored, so an empty
                // host makes parsing fail.
                for (String del : new String [] {"/", "?"}) {
                    if (content.indexOf(del) > 0) {
                        hostString = nextPart(content, del, true, true);
                        dbStr = nextPart(content, del, false, true);
                        delFormat = del;
                        break;
                    }
                }
                if (hostString == null || delFormat == null) {
                    return null;
                }
                dbServer = nextPart(hostString, ":", true, false);
                
                // With "?" the name is everything after "ServiceName=", or null if that key is
                // absent; with "/" it is the text before any "&".
                if (delFormat.equals("?")) {
                    dbName = nextPart(dbStr, "ServiceName=", false, true);
                } else {
                
                    dbName = nextPart(dbStr, "&", true, false);
                }
            }
            return makeDatabase(dbServer, dbName, dbInstanceName);
        } else {
            // We are in the dotNet URL case
            return processDotNetURL(jdbcUrl);
        }
    }    
    
    private static Database processDotNetURL(String conUrl) {
        String dbServer = null;
        String dbName = null;
        String dbInstanceName = null;
        String[] nameValuePairs = conUrl.split(";");
        for (String pair : nameValuePairs) {
            if (pair == null || pair.length() == 0) {
                continue;
            }
            pair = pair.trim();
            // The name is the text before the first "=" and the value everything after it, so a
            // value that itself contains "=", such as an Oracle descriptor, stays whole; a pair
            // with no "=" is skipped.
            String name = nextPart(pair, "=", true, true);
            String value = nextPart(pair, "=", false, true);
            if (name == null || value == null) {
                continue;
            }
            // Names are lower-cased so keys match case-insensitively; when a key repeats, the last
            // pair wins.
            name = name.trim().toLowerCase();
            value = value.trim();
            
            if (name.equals("server") || name.equals("data source") ||name.equals("hostname") || name.equals("networkaddress") || name.equals("srvr")) {
                // A "/", "@" or "(" marks an Oracle-style value: "//dbhost:1521/sales.svc" loses
                // its leading slashes and gives server "dbhost" and service "sales.svc", hence
                // instance "sales".
                if (value.indexOf('/') >= 0 || value.indexOf('@') >= 0 || value.indexOf('(') >= 0) {
                    while (value.startsWith("/")) { value = value.substring(1); }
                    Matcher orclMatcher = sOrclFullPattern.matcher(value);
                    if (orclMatcher.find()) {
                        dbServer = orclMatcher.group(1);
                        String serviceName = orclMatcher.group(2);
                        dbInstanceName = getSIDfromServiceName(serviceName);
                    } else {
                        dbServer = nextPart(value, ":", true, false);
                        String serviceName = nextPart(value, "/", false, true);
                        dbInstanceName = getSIDfromServiceName(serviceName);
                    }
                } else {
                    // lets deal with instance case
                    value =  nextPart(value, ",", true, false);
                    value = nextPart(value, ":", true, false);
 
                    if (value.indexOf('\\') >= 0) {
                        dbInstanceName = nextPart(value, "\\", false, true);
                        value = nextPart(value, "\\", true, false);
                    }
                    
                    
                    if (value != null) {
                        value = value.replace("'", "");
                    }
                    dbServer = value;
                }
                continue;
            } 

            if (name.equals("database") || name.equals("initial catalog") || name.equals("db")|| name.equals("catalog") ) {
                dbName = value;
                continue;
            }
        }// end of for loop
        return makeDatabase(dbServer, dbName, dbInstanceName);
    }

    /**
     * Returns the text before the first dot, the whole name if it has no dot, or null for a null
     * name.
     */
    private static String getSIDfromServiceName(String serviceName) {
        return nextPart(serviceName, ".", true, false);
    }
    /**
     * Keys are regular expressions that must match the whole URL; they are tried in the map's
     * iteration order and the first one yielding a Database wins. A value reads
     * "server=>name=>instance" or "server|name|instance", with the delimiter recognised only past
     * position 0. For "dbhost||inst" the server is "dbhost", the empty name becomes null and the
     * instance is "inst"; for "dbhost|sales" the instance is null.
     */
    private static Database matchFromCustomMapping (String jdbcUrl, Map<String, String> dbMap) {
        Database db;
        for (String key : dbMap.keySet()) {
            if (jdbcUrl.matches(key)) {
                String dbValue = dbMap.get(key);
                String aDelim = null;
                for (String delim : kFieldDelims) { 
                    if (dbValue.indexOf(delim) > 0) {
                        aDelim = delim;
                        break;
                    }
                }
                if (aDelim != null) {
                    String dbServer = nextPart(dbValue, aDelim, true, false);
                    dbValue = nextPart(dbValue, aDelim, false, false);
                    String dbName = nextPart(dbValue, aDelim, true, false);
                    if (dbName != null && dbName.length() == 0) {
                        dbName = null;
                    }
                    dbValue = nextPart(dbValue, aDelim, false, true);
                    String dbInstanceName=null;
                    if (dbValue != null && dbValue.length() > 0 ) {
                        dbInstanceName = dbValue;
                    }
                    db = makeDatabase(dbServer, dbName, dbInstanceName);
                    if (db != null) {
                        return db;
                    }
                }
            }           
        }
        return null;
    }   

    /**
     * Returns null unless a database name or an instance is non-empty; the server may still be
     * null.
     */
    private static Database makeDatabase(String dbServer, String dbName, String dbInstanceName) {
        Database db = null;
        if ((dbName != null && dbName.length() > 0 ) || (dbInstanceName != null && dbInstanceName.length() > 0)) {
            db = new Database();
            db.setDnsName(dbServer);
            db.setDatabaseName(dbName);
            db.setDBInstanceName(dbInstanceName);
        }
        return db;
    }


    /**
     * Splits at the first occurrence of del: isBefore selects the text before or after it, and
     * isNullOnNoMatch selects null or the whole input when del is absent. A null input returns
     * null.
     */
    private static String nextPart (String s, String del, boolean isBefore, boolean isNullOnNoMatch) {
        if (s == null) {return null;}

        int ind = s.indexOf(del);
        if (ind < 0) {
            if (isNullOnNoMatch) {
                return null;
            } else {
                return s;
            }
        }
        if (isBefore) {
            return s.substring(0, ind);
        } else {
            return s.substring(ind + del.length());
        }
    }    
}
