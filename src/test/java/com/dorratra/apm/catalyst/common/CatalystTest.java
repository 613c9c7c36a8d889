/*
 * JUnit tests for the catalyst data classes. They parse database connection strings into host,
 * database and instance, and read alerts, hosts, databases and list entries from the entries of a
 * feed.xml test resource, including their links. They also compare entities by their identifiers
 * and carry entities, problems and notifications through a stream round trip. entry parses the
 * resource again on each call, so tests never share a DOM.
 */
package com.dorratra.apm.catalyst.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static com.dorratra.apm.testsupport.Streams.roundTrip;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.dorratra.isengard.postoffice.PostOffice;

class CatalystTest {

	/**
	 * Counts entry elements in document order; an index past the last entry makes item return
	 * null, so the cast yields null.
	 */
	static Element entry(int index) throws Exception {
		NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(CatalystTest.class.getResourceAsStream("feed.xml")).getElementsByTagName("entry");
		return (Element) entries.item(index);
	}

	static String[] parse(String url) {
		Database db = DatabaseUrlParser.processURL(url);
		// Order is DNS name, database name and instance name, which every expected array below
		// follows; an unrecognised URL gives null.
		return db == null ? null : new String[] { db.getDnsName(), db.getDatabaseName(), db.getDBInstanceName() };
	}

	@Test
	void parsesEachVendorsUrlForm() throws Throwable {
		// Descriptor form: the host comes from HOST, and the expected instance is the service name
		// without its part after the first dot, with no database name.
		assertArrayEquals(new String[] { "db1", null, "orcl" }, parse(
				"jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=db1)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=orcl.example)))"));
		assertArrayEquals(new String[] { "db2", null, "sales" }, parse("jdbc:oracle:thin:@//db2:1521/sales.example"));
		// SID form after a colon: the SID is kept in its own case.
		assertArrayEquals(new String[] { "db3", null, "ORCL" }, parse("jdbc:oracle:thin:@db3:1521:ORCL"));
		// SQL Server form: the instance follows the backslash, and the database comes from the
		// databaseName property.
		assertArrayEquals(new String[] { "sql1", "orders", "INST1" }, parse("jdbc:sqlserver://sql1\\INST1:1433;databaseName=orders"));
		assertArrayEquals(new String[] { "db2host", "SALES", null }, parse("jdbc:db2://db2host:50000/SALES"));
		assertArrayEquals(new String[] { "syb", "pubs", null }, parse("jdbc:sybase:Tds:syb:5000/pubs&charset=utf8"));
		assertArrayEquals(new String[] { "jt", "pubs", null }, parse("jdbc:jtds:sybase://jt:5000/pubs"));
		// A connection string without a jdbc prefix still parses: Server gives host and instance,
		// Initial Catalog the database.
		assertArrayEquals(new String[] { "net1", "orders", "SQLEXPRESS" }, parse("Server=net1\\SQLEXPRESS;Initial Catalog=orders;User Id=u"));
		// A bare vendor prefix and an empty string are both unrecognised.
		assertNull(parse("jdbc:oracle:"));
		assertNull(DatabaseUrlParser.processURL(""));

		Database db = new Database();
		// The map ties this URL to parts split by =>; the assertions show the first part becoming
		// the host and the third the instance.
		db.init("jdbc:anything", Map.of("jdbc:anything", "srv=>db=>inst"));
		assertEquals("srv", db.getDnsName());
		assertEquals("inst", db.getDBInstanceName());
		// A null URL is not passed over quietly: init throws a CatalystProblem carrying
		// UNRECOGNIZED_DATABASE.
		CatalystProblem problem = assertThrows(CatalystProblem.class, () -> new Database().init(null));
		assertEquals(CatalystProblem.UNRECOGNIZED_DATABASE, problem.getProblemId());
	}

	@Test
	void readsAlertFromTheFeed() throws Exception {
		Alert alert = new Alert();
		alert.setFromXML(entry(0));
		// The first feed entry is a critical performance alert; an unknown type name maps to null.
		assertEquals(Alert.AlertSeverity.CRITICAL, Alert.AlertSeverity.getSeverity(alert.getSeverity()));
		assertEquals(Alert.AlertType.PERFORMANCE, Alert.AlertType.getType(alert.getType()));
		assertNull(Alert.AlertType.getType("bogus"));
		assertEquals("CPU high", alert.getDescription());
		assertFalse(alert.isCleared());
		assertEquals(Date.from(java.time.Instant.parse("2026-03-10T14:30:00Z")), alert.getOccurrenceTime());
		// The same alert is checked with limits of 60000 and 0, and only the first reports expiry.
		assertTrue(alert.isExpired(60000));
		assertFalse(alert.isExpired(0));
		assertTrue(alert.toStringDetailed().endsWith("Is Cleared = false"));

		// The details link is built from the MDR product, instance, element id and alerted element
		// id read from the entry.
		alert.setAlertDetailsLink();
		assertEquals("https://mdr.example.invalid/alerts?mdr=mdr1&mdrInstance=s1&elementId=alert-42&alertedElementId=host-7",
				alert.getUrlParams());
		// An alert without URL parameters of its own starts from its host's parameters and appends
		// only the MDR product, as mdr=p.
		Alert noUrl = new Alert();
		ComputerSystem host = new ComputerSystem();
		host.setUrlParams("https://h?x=1");
		noUrl.setHost(host);
		noUrl.setMdrProduct("p");
		noUrl.setAlertDetailsLink();
		assertEquals("https://h?x=1&mdr=p", noUrl.getUrlParams());
	}

	@Test
	void readsHostDatabaseAndListEntryWithTheirLinks() throws Exception {
		ComputerSystem host = new ComputerSystem();
		Element e = entry(1);
		host.setFromXML(e);
		// The host entry's relation links are read for the two named relations; HasMember.Reversed
		// supplies the parent group link.
		host.setLinksFromXML(e, new String[] { "IsHostFor", "HasMember.Reversed" }, List.of("legacy"));
		assertEquals("web01", host.getName());
		assertEquals(8, host.getTotalCores());
		assertEquals("https://mdr.example.invalid/dbs/3", host.getHostForLink());
		assertEquals("https://mdr.example.invalid/groups/5", host.getParentGroupLink());
		assertEquals(2, host.getPartsLinks().length);
		assertArrayEquals(new String[] { "https://mdr.example.invalid/hosts/7?mdr=mdr1" }, host.getReferenceMdrs());
		assertEquals("https://mdr.example.invalid/hosts/7/alerts", host.getAlertsLink());

		Database db = new Database();
		db.setFromXML(entry(2));
		assertEquals("orders", db.getDatabaseName());
		assertEquals("https://mdr.example.invalid/hosts/7", db.getParentLink());
		assertNull(db.getManagedLink());

		ListEntity listed = new ListEntity();
		listed.setFromXML(entry(3));
		// The fourth entry is a listed virtual host, so makeRealEntity yields a VirtualSystem with
		// the virtual host type.
		ComputerSystem real = listed.makeRealEntity();
		assertTrue(real instanceof VirtualSystem);
		assertEquals(IDataEntity.kTypeVirtualHost, real.getEntityType());
		assertEquals("vm17", real.getDnsName());

		// A type naming ComputerSystem gives a non-virtual host, and the host entry read as a list
		// entry gives the physical host type.
		ListEntity physical = new ListEntity();
		physical.setEntityType("https://mdr.example.invalid/types/ComputerSystem?id=7");
		assertFalse(physical.makeRealEntity() instanceof VirtualSystem);
		ListEntity untyped = new ListEntity();
		untyped.setFromXML(entry(1));
		assertEquals(IDataEntity.kTypePhysicalHost, untyped.makeRealEntity().getEntityType());
	}

	@Test
	void entitiesKeepTheirTypeAndModelOverAStream() throws Throwable {
		// roundTrip writes an object to a stream and reads it back; the copy keeps the entity type
		// and the model, and that model alone makes it count as virtual.
		assertEquals("Host", roundTrip(new AlertableEntity("Host")).getEntityType());
		ComputerSystem vm = new ComputerSystem();
		vm.setModel("VMware Virtual Platform");
		ComputerSystem read = roundTrip(vm);
		assertEquals("VMware Virtual Platform", read.getModel());
		assertTrue(read.isVirtualByAttributes());
	}

	@Test
	void linksWithAndWithoutIgnoreIfEmpty() throws Exception {
		Element db = entry(2);
		// For a missing relation, ignoreIfEmpty true gives null, while false or the two-argument
		// form gives an empty array.
		assertNull(XmlUtil.findLinks(db, "AllItemAlerts", true));
		assertEquals(0, XmlUtil.findLinks(db, "AllItemAlerts", false).length);
		assertEquals(0, XmlUtil.findLinks(db, "AllItemAlerts").length);
		AlertableEntity entity = new AlertableEntity();
		entity.setAlertsLink("old");
		// An entry without an alerts link overwrites an earlier value with the empty string.
		entity.setAlertsLinkFromXML(db);
		assertEquals("", entity.getAlertsLink());
		// Links of both relations come back in one array, those of IsHostFor first.
		assertArrayEquals(new String[] { "https://mdr.example.invalid/dbs/3", "https://mdr.example.invalid/clusters/1" },
				XmlUtil.findLinks(entry(1), new String[] { "IsHostFor", "IsHostFor.Reversed" }));
		// A missing date gives null, and the non-numeric database name reads as 0.
		assertNull(XmlUtil.getDateValueByName(db, "usm-core:OccurrenceTimestamp"));
		assertEquals(0, XmlUtil.getIntValueByName(db, "usm-core:DatabaseName"));
	}

	@Test
	void entitiesCompareByTheirIdentifiers() throws Throwable {
		Alert a = new Alert();
		a.setFromXML(entry(0));
		Alert b = new Alert();
		b.setMdrProduct("mdr1");
		b.setMdrProdInstance("s1");
		b.setMdrElementId("alert-42");
		// Alerts are equal when MDR product, instance and element id match, even though b holds
		// nothing else. A different element id breaks equality, and two empty alerts are not
		// equal.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		b.setMdrElementId("alert-43");
		assertNotEquals(a, b);
		assertNotEquals(new Alert(), new Alert());

		ComputerSystem host = new ComputerSystem();
		host.setFromXML(entry(1));
		ComputerSystem sameName = new ComputerSystem();
		sameName.setDnsName("web01.example.invalid");
		// Hosts compare by DNS name: the parsed host equals one that has only that DNS name set.
		assertEquals(host, sameName);
		assertNotEquals(new ComputerSystem(), new ComputerSystem());

		Database x = new Database();
		x.init("jdbc:db2://h:1/D");
		Database y = new Database();
		y.init("jdbc:db2://h:1/D");
		// Databases initialised from the same URL are equal, while empty ones are not.
		assertEquals(x, y);
		assertNotEquals(new Database(), new Database());
	}

	@Test
	void problemAndNotificationTravelOverAStream() throws Exception {
		// A problem keeps its id and message through a stream round trip.
		CatalystProblem problem = roundTrip(new CatalystProblem(CatalystProblem.UNKNOWN_HOST, "no such host"));
		assertEquals(CatalystProblem.UNKNOWN_HOST, problem.getProblemId());
		assertEquals("no such host", problem.getMessage());

		List<CatalystProblem> reported = new ArrayList<>();
		ICatalystNotification handler = new ACatalystNotification() {
			public void updateAllAlerts(Alert[] alerts) {
			}

			public void updateNewAlerts(Alert[] alerts) {
			}

			public void updateHostInfo(ComputerSystem comp) {
			}

			public void reportProblem(CatalystProblem p) {
				reported.add(p);
			}
		};
		// After the round trip getHandler still returns the very handler instance, so
		// reportProblem lands in the test's list.
		CatalystNotification notification = roundTrip(new CatalystNotification(new PostOffice(), handler));
		assertSame(handler, notification.getHandler());
		((ICatalystNotification) notification.getHandler()).reportProblem(problem);
		assertEquals(1, reported.size());
	}

}
