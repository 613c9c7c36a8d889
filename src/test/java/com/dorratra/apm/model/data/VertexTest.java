/*
 * Tests Vertex: key-based equality and hashing, the back-references it sets on metric paths,
 * merging with a vertex of the same key, sharing type and agent objects with a parent, resetId,
 * rejection of null inputs, and the message bundle and code lookups of related types. Most
 * vertices come from the vertex helper, which varies only the name and shares one Agent.
 */
package com.dorratra.apm.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.Properties;

import static com.dorratra.apm.testsupport.Streams.roundTrip;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.data.model.client.properties.Messages;
import com.dorratra.apm.model.data.impl.Agent;
import com.dorratra.apm.model.data.impl.BaseEntity;
import com.dorratra.apm.model.data.impl.Vertex;
import com.dorratra.apm.model.data.impl.VertexType;
import com.dorratra.apm.model.data.types.AbstractionLevel;
import com.dorratra.apm.model.data.types.EdgeType;
import com.dorratra.apm.model.data.types.HierarchyLevel;
import com.dorratra.apm.model.data.types.OwnerType;

class VertexTest {

	/** A metric path as a caller supplies it. */
	public static class Path extends BaseEntity implements IApmMetricPath {
		String path;
		IApmVertex vertex;

		/**
		 * A public no-argument constructor, which Java's Externalizable contract needs to create
		 * the instance before readExternal fills it.
		 */
		public Path() {
		}

		Path(String path) {
			this.path = path;
		}

		public String getMetricPath() {
			return path;
		}

		public IApmVertex getVertex() {
			return vertex;
		}

		public void setVertex(IApmVertex vertex) {
			this.vertex = vertex;
		}

		@Override
		public void writeExternal(ObjectOutput out) throws IOException {
			// Writes the base entity's fields first and then the path, and readExternal reads them
			// in that same order; the vertex back-reference is not written.
			super.writeExternal(out);
			out.writeObject(path);
		}

		@Override
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			super.readExternal(in);
			path = (String) in.readObject();
		}
	}

	static final Agent AGENT = new Agent("web01", "Tomcat", "Agent1");

	static Vertex vertex(String name) {
		return new Vertex(name, AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, AGENT, "Servlet");
	}

	@Test
	void vertexKeepsPropertiesAndPathsAndSurvivesAStream() throws Exception {
		Vertex v = vertex("Order");
		// Properties are null until set, not an empty Properties.
		assertNull(v.getProperties());
		Properties p = new Properties();
		p.setProperty("url", "/order");
		v.setProperties(p);
		Path path = new Path("Servlets|Order:Errors");
		v.addMetricPath(path);
		// addMetricPath sets the path's back-reference to this vertex.
		assertSame(v, path.getVertex());
		// The vertex key carries its agent's key.
		assertEquals(AGENT.getUniqueKey(), v.getUniqueKey().getAgentUniqueKey());

		Vertex copy = roundTrip(v);
		// The copy equals the original and keeps its properties, its metric path, read back
		// through Path's own readExternal, and a vertex type equal to one built from the same
		// name.
		assertEquals(v, copy);
		assertEquals("/order", copy.getProperties().getProperty("url"));
		assertEquals("Servlets|Order:Errors", ((Path) copy.getMetricPaths().iterator().next()).getMetricPath());
		assertEquals(new VertexType("Servlet"), copy.getVertexType());
	}

	@Test
	void equalityIsByKeyOnly() {
		Vertex a = vertex("Order");
		Vertex b = vertex("Order");
		b.addMetricPath(new Path("x"));
		b.setParent(vertex("Parent"));
		// Metric paths and parent are left out of equality and the hash code, while name,
		// abstraction level and agent each change equality, as the three unequal cases show.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a, vertex("Cart"));
		assertNotEquals(a, new Vertex("Order", AbstractionLevel.PHYSICAL, HierarchyLevel.CLASS, AGENT, "Servlet"));
		assertNotEquals(a, new Vertex("Order", AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, new Agent("web02", "Tomcat", "Agent1"), "Servlet"));
	}

	@Test
	void mergeOfADuplicateAddsItsPathsParentAndAgentName() {
		Vertex a = vertex("Order");
		a.addMetricPath(new Path("p1"));
		Vertex b = vertex("Order");
		Vertex parent = vertex("App");
		b.setParent(parent);
		b.addMetricPath(new Path("p2"));
		Agent named = new Agent("web01", "Tomcat", "Agent1");
		named.setFullyQualifiedHostName("web01.example.com");
		b.setAgent(named);
		Vertex mine = new Vertex("Order", AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, new Agent("web01", "Tomcat", "Agent1"), "Servlet");
		mine.addMetricPath(new Path("p1"));
		// Merging a vertex with the same key returns true, adds its p2 to the existing p1 for 2
		// paths, takes its parent instance and takes its agent, whose fully qualified host name
		// was set only on the merged-in vertex.
		assertTrue(mine.merge(b));
		assertEquals(2, mine.getMetricPaths().size());
		assertSame(parent, mine.getParent());
		assertEquals("web01.example.com", mine.getAgent().getFullyQualifiedHostName());
	}

	@Test
	void mergeOfAnotherVertexChangesNoPathParentOrAgent() {
		Vertex a = vertex("Order");
		a.addMetricPath(new Path("p1"));
		Vertex other = vertex("Cart");
		other.addMetricPath(new Path("p2"));
		other.setParent(vertex("App"));
		// A vertex with another key is refused with false and leaves the single path and the null
		// parent untouched.
		assertFalse(a.merge(other));
		assertEquals(1, a.getMetricPaths().size());
		assertNull(a.getParent());
	}

	@Test
	void sharesTypeAndAgentWithItsParent() {
		Vertex child = vertex("Order");
		Vertex parent = vertex("App");
		child.setParent(parent);
		// Parent and child have equal vertex types and the same agent, so both checks return true
		// and the child then holds the parent's very objects.
		assertTrue(child.checkAndReplaceIfParentVertexTypeEquals());
		assertSame(parent.getVertexType(), child.getVertexType());
		assertTrue(child.checkAndReplaceIfParentVertexAgentEquals());
		assertSame(parent.getAgent(), child.getAgent());
		Vertex other = new Vertex("X", AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, AGENT, "EJB");
		other.setParent(parent);
		// A parent with another type, or no parent at all, makes the check return false.
		assertFalse(other.checkAndReplaceIfParentVertexTypeEquals());
		assertFalse(vertex("Lone").checkAndReplaceIfParentVertexAgentEquals());
	}

	@Test
	void resetIdReachesParentAndPaths() {
		Vertex child = vertex("Order");
		Path path = new Path("p");
		child.addMetricPath(path);
		child.setParent(vertex("App"));
		// resetId is expected to make both this vertex and its parent transient while the path
		// still points back at the child.
		child.resetId();
		assertTrue(child.isTransient());
		assertTrue(child.getParent().isTransient());
		assertSame(child, path.getVertex());
	}

	@Test
	void nullInputsAreRefusedWithTheBundleMessage() {
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
				() -> new Vertex(null, AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, AGENT, "Servlet"));
		// The exception message equals the bundle entry for Vertex.NullInputFieldsError_Log.
		assertEquals(Messages.getString("Vertex.NullInputFieldsError_Log"), ex.getMessage());
		assertTrue(ex.getMessage().startsWith("A vertex needs a name"));
		assertThrows(IllegalArgumentException.class, () -> vertex("a").addMetricPath(null));
		assertThrows(IllegalArgumentException.class, () -> vertex("a").setName(null));
	}

	@Test
	void messagesAndCodes() {
		// A German lookup gives the same text as the default lookup, and a missing key is returned
		// wrapped in exclamation marks instead of throwing.
		assertEquals(Messages.getString("Vertex.NullMetricPathError_Log"), Messages.getString(Locale.GERMAN, "Vertex.NullMetricPathError_Log"));
		assertEquals("!No.Such.Key!", Messages.getString("No.Such.Key"));
		assertEquals(AbstractionLevel.PHYSICAL, AbstractionLevel.fromCharacter('P'));
		assertEquals(EdgeType.REQUEST_RESPONSE, EdgeType.fromString("RR"));
		assertEquals(HierarchyLevel.METHOD_CLASS, HierarchyLevel.fromString("MethodClass"));
		assertEquals(OwnerType.BIZTRANSACTIONCOMPONENT, OwnerType.fromString("BTC"));
		// Unknown codes give null rather than an exception; toString puts the constant name and a
		// second name in brackets.
		assertNull(OwnerType.fromString("bogus"));
		assertEquals("[APPLICATION,App]", OwnerType.APPLICATION.toString());
	}
}
