/*
 * Exports operators from a fresh PostgreSQL schema with OperatorExport and reads the XML files it
 * writes back through DOM. operators loads four operators with their role mappings. export runs
 * the tool's main with the connection options from args plus an export type and folder. root
 * parses a file, and attributes collects one attribute from matching elements near the root. The
 * tests cover both export types and, in a child process, a connection that cannot be made.
 */
package com.dorratra.apm.dbtools.operatorexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.createschema.CreateSchema;
import com.dorratra.apm.dbutil.DBType;

class OperatorExportTest {

	static PgTestDatabase operators() throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertTrue(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "9.1.0.0", PgTestDatabase.SCRIPTS));
		// ann maps to roles 1 and 2, bob to 4, bad name to 1 and sys to 3. bob is inactive and bad
		// name has a space in its username.
		db.exec("insert into ts_operators values (1,'ann','alpha','Ann','Lee','ann@example.com','555-1',true),"
				+ "(2,'bob','x','Bob','Ray',null,null,false),(3,'bad name','x','Bad','Name',null,null,true),"
				+ "(4,'sys','x','Sys','Admin',null,null,true)",
				"insert into ts_operator_role_map values (1,1),(1,2),(2,4),(3,1),(4,3)");
		return db;
	}

	static void export(PgTestDatabase db, String type, Path dir) {
		// args returns the host, port, name, user and password options paired with this database's
		// values, under the option names given here.
		String[] conn = db.args("-dbHost", "-dbport", "-dbname", "-dbuser", "-dbpassword");
		List<String> args = new ArrayList<>(List.of(conn));
		args.addAll(List.of("-exportType", type, "-exportToDir", dir.toString()));
		OperatorExport.main(args.toArray(new String[0]));
	}

	static Element root(Path file) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
		return doc.getDocumentElement();
	}

	static List<String> attributes(Element root, String tag, String attribute) {
		List<String> out = new ArrayList<>();
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			// Only elements whose parent or grandparent is the root are kept, so elements of the
			// same tag nested deeper are left out.
			if (e.getParentNode() == root || e.getParentNode().getParentNode() == root) {
				out.add(e.getAttribute(attribute));
			}
		}
		return out;
	}

	@Test
	void exportsEemAndLocalFiles(@TempDir Path dir) throws Exception {
		export(operators(), "both", dir);

		Element add = root(dir.resolve("eem.add.global.identities.xml"));
		assertEquals("Safex", add.getTagName());
		assertEquals("APM", ((Element) add.getElementsByTagName("attach").item(0)).getAttribute("label"));
		assertEquals("/APM", ((Element) add.getElementsByTagName("Folder").item(0)).getAttribute("name"));
		// All four operators appear in id order, including inactive bob and bad name with its
		// space.
		assertEquals(List.of("ann", "bob", "bad name", "sys"), attributes(add, "GlobalUser", "name"));
		// The first Password element carries ann's stored password as plain text.
		assertEquals("alpha", add.getElementsByTagName("Password").item(0).getTextContent());
		assertEquals(List.of("ann", "bob", "bad name", "sys"),
				attributes(root(dir.resolve("eem.remove.global.identities.xml")), "GlobalUser", "name"));

		Element groups = root(dir.resolve("eem.add.app.groupsAndusers.xml"));
		// The fourth User element is sys, id 4 with role 3. Its groups are expected as CEM System
		// Administrator followed by Admin.
		Element sys = (Element) groups.getElementsByTagName("User").item(3);
		assertEquals("sys", sys.getAttribute("name"));
		assertEquals("CEM System Administrator", sys.getElementsByTagName("Group").item(0).getTextContent());
		assertEquals("Admin", sys.getElementsByTagName("Group").item(1).getTextContent());

		Element local = root(dir.resolve("usersCEM45.xml"));
		assertEquals("principals", local.getTagName());
		assertEquals("users0.3.xsd", local.getAttribute("xsi:noNamespaceSchemaLocation"));
		// Only the first two local users are checked: ann and then sys.
		assertEquals(List.of("ann", "sys"), attributes(local, "user", "username").subList(0, 2));
		assertEquals(List.of("alpha", "x"), attributes(local, "user", "password").subList(0, 2));
		// The five groups appear in this fixed order whatever the operators hold.
		assertEquals(List.of("CEM Analyst", "CEM Configuration Administrator", "CEM System Administrator", "Admin",
				"CEM Incident Analyst"), attributes(local, "group", "name"));
		Element analysts = (Element) local.getElementsByTagName("group").item(0);
		// The first group holds a single user even though ann and bad name both map to role 1.
		assertEquals(1, analysts.getElementsByTagName("user").getLength());
		// The fifth group has no users.
		assertEquals(0, ((Element) local.getElementsByTagName("group").item(4)).getElementsByTagName("user").getLength());
	}

	@Test
	void aFailedConnectionIsReported(@TempDir Path dir) throws Exception {
		// Only port 1 and the folder are passed, so the printed URL shows the host and database
		// the tool falls back to.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), OperatorExport.class.getName(), "-dbport", "1", "-exportToDir", dir.toString())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// The process exits with 0 even though the export failed, so the failure is seen only in
		// the output's last line.
		assertEquals(0, p.waitFor(), out);
		assertTrue(out.contains("Connecting to jdbc:postgresql://127.0.0.1:1/cemdb"), out);
		assertTrue(out.endsWith("Operator Export failed.\n"), out);
	}

	@Test
	void localExportWritesOnlyTheLocalFile(@TempDir Path dir) throws Exception {
		export(operators(), "local", dir);
		// Files.list is closed by try-with-resources. The folder must hold nothing but the local
		// file.
		try (var files = Files.list(dir)) {
			assertEquals(List.of("usersCEM45.xml"), files.map(p -> p.getFileName().toString()).toList());
		}
		assertTrue(new File(dir.toFile(), "usersCEM45.xml").length() > 0);
	}
}
