/*
 * Runs the catalyst library on sample data. Three JDBC URLs in different styles each go to a fresh
 * Database. Then the first four entry elements of an XML feed are read in order into an alert, a
 * host, a database and a list entry. The host is attached to the alert before the alert's details
 * link is set, and each step prints one labelled line.
 */
import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.dorratra.apm.catalyst.common.Alert;
import com.dorratra.apm.catalyst.common.ComputerSystem;
import com.dorratra.apm.catalyst.common.Database;
import com.dorratra.apm.catalyst.common.ListEntity;

/**
 * Example of the catalyst library (com.dorratra.apm.catalyst.common): parses database URLs and reads an
 * alert, a host, a database and a list entry from a feed (the test resource feed.xml, or the file given).
 */
public class CatalystExample {

	public static void main(String[] args) throws Throwable {
		// There is one URL per style: an Oracle thin descriptor, a SQL Server named instance with
		// a property suffix, and a DB2 host, port and database path.
		for (String url : new String[] { "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=db1)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=orcl.example)))",
				"jdbc:sqlserver://sql1\\INST1;databaseName=orders", "jdbc:db2://db2host:50000/SALES" }) {
			Database db = new Database();
			db.init(url);
			System.out.println("parsed:    " + db);
		}

		// With no argument the path is relative to the working directory, so the example has to
		// run from the directory that holds src.
		String feed = args.length > 0 ? args[0] : "src/test/resources/com/dorratra/apm/catalyst/common/feed.xml";
		// Entries are taken by position, and NodeList.item returns null past the end, so a feed
		// with fewer than four entries passes null to setFromXML.
		NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(feed))
				.getElementsByTagName("entry");
		Alert alert = new Alert();
		alert.setFromXML((Element) entries.item(0));
		System.out.println("alert:     " + Alert.AlertSeverity.getSeverity(alert.getSeverity()) + " "
				+ Alert.AlertType.getType(alert.getType()) + " '" + alert.getDescription() + "'" + alert.toStringDetailed());

		ComputerSystem host = new ComputerSystem();
		host.setFromXML((Element) entries.item(1));
		host.setLinksFromXML((Element) entries.item(1), new String[] { "IsHostFor" }, List.of("legacy"));
		alert.setHost(host);
		alert.setAlertDetailsLink();
		System.out.println("details:   " + alert.getUrlParams());
		System.out.println("host:      " + host.getName() + " " + host.getDnsName() + " cores " + host.getTotalCores()
				+ ", alerts at " + host.getAlertsLink() + ", hosts " + host.getHostForLink() + ", group "
				+ host.getParentGroupLink());

		Database db = new Database();
		db.setFromXML((Element) entries.item(2));
		System.out.println("database:  " + db.getDatabaseName() + " / " + db.getDBInstanceName() + " managed by " + db.getParentLink());

		ListEntity listed = new ListEntity();
		listed.setFromXML((Element) entries.item(3));
		ComputerSystem real = listed.makeRealEntity();
		System.out.println("listed:    " + real.getEntityType() + " " + real.getLabel() + " at " + listed.getDetailsLink());
	}
}
