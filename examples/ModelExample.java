/*
 * Exercises the model library's query criteria and vertex types and checks that they survive Java
 * serialization. Criteria are built fluently and read back through CriterionHelper. A vertex gets
 * properties and a metric path, is merged with a look-alike vertex, and is copied through an
 * in-memory stream. MetricPath is the caller-side IApmMetricPath that the vertex needs, and
 * roundTrip is the write-then-read helper that MonitorExample also uses.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.dorratra.apm.data.model.client.properties.Messages;
import com.dorratra.apm.model.data.IApmMetricPath;
import com.dorratra.apm.model.data.IApmVertex;
import com.dorratra.apm.model.data.criteria.AgentQueryCriteria;
import com.dorratra.apm.model.data.criteria.CriterionHelper;
import com.dorratra.apm.model.data.criteria.CriterionType;
import com.dorratra.apm.model.data.criteria.EdgeQueryCriteria;
import com.dorratra.apm.model.data.impl.Agent;
import com.dorratra.apm.model.data.impl.BaseEntity;
import com.dorratra.apm.model.data.impl.Vertex;
import com.dorratra.apm.model.data.types.AbstractionLevel;
import com.dorratra.apm.model.data.types.HierarchyLevel;
import com.dorratra.apm.model.data.types.OwnerType;

/** Example of the model library (com.dorratra.apm.model): query criteria and a vertex, built, read back and serialised. */
public class ModelExample {

	/** A metric path as a caller of the library supplies it. */
	public static class MetricPath extends BaseEntity implements IApmMetricPath {
		private String path;
		/**
		 * writeExternal does not write this field, so a deserialized MetricPath has a null vertex
		 * until setVertex is called.
		 */
		private IApmVertex vertex;

		/**
		 * Externalizable needs this public no-argument constructor to create the instance before
		 * readExternal fills it.
		 */
		public MetricPath() {
		}

		MetricPath(String path) {
			this.path = path;
		}

		@Override
		public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
			// The base state goes first, and readExternal must read in the same order, base then
			// path, or the stream is misread.
			super.writeExternal(out);
			out.writeObject(path);
		}

		@Override
		public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
			super.readExternal(in);
			path = (String) in.readObject();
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
		public String toString() {
			return path;
		}
	}

	/**
	 * Copies an object by writing it to a byte buffer and reading it back. The unchecked cast is
	 * only checked when the caller assigns the result, so a wrong T shows up there as a
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	static <T> T roundTrip(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the output stream flushes it before toByteArray is called, so the buffer holds
		// the whole stream.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}

	public static void main(String[] args) throws Exception {
		AgentQueryCriteria agents = AgentQueryCriteria.create().agentIdEq(42L).hostNameEq("web01")
				.timeRangeRelative(15, TimeUnit.MINUTES);
		System.out.println("agent criteria:   " + agents);
		System.out.println("agent id:         " + CriterionHelper.getLongValue(agents.getCriterion(CriterionType.AGENT_ID)));
		EdgeQueryCriteria edges = EdgeQueryCriteria.create().ownerNameStartsWith("Shop", OwnerType.APPLICATION)
				.timeRangeAbsolute(1000L, 2000L).secondaryContextEdges();
		// The values are read from the copy, not the original, so the output shows what survived
		// serialization.
		EdgeQueryCriteria copy = roundTrip(edges);
		System.out.println("edge criteria:    " + copy.getCriterionCount() + " criteria, start "
				+ CriterionHelper.getStartTime(copy.getCriterion(CriterionType.TIME_RANGE)).getTime() + ", owner "
				+ CriterionHelper.getPropertyValue(copy.getCriterion(CriterionType.OWNER_NAME)));

		Agent agent = new Agent("web01", "Tomcat", "Agent1");
		Vertex vertex = new Vertex("OrderServlet", AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, agent, "Servlet");
		Properties properties = new Properties();
		properties.setProperty("url", "/order");
		vertex.setProperties(properties);
		vertex.addMetricPath(new MetricPath("Servlets|OrderServlet:Average Response Time (ms)"));
		// This vertex has the same name, levels, agent and type as vertex, but a different metric
		// path.
		Vertex duplicate = new Vertex("OrderServlet", AbstractionLevel.LOGICAL, HierarchyLevel.CLASS, agent, "Servlet");
		duplicate.addMetricPath(new MetricPath("Servlets|OrderServlet:Errors Per Interval"));
		System.out.println("merged duplicate: " + vertex.merge(duplicate));
		Vertex read = roundTrip(vertex);
		System.out.println("vertex:           " + read.getName() + " " + read.getHierarchyLevel() + " type "
				+ read.getVertexType().getName() + ", url " + read.getProperties().getProperty("url") + ", "
				+ read.getMetricPaths().size() + " metric paths, equal to original: " + read.equals(vertex));
		System.out.println("message:          " + Messages.getString("Vertex.NullMetricPathError_Log"));
		System.out.println("codes:            " + AbstractionLevel.fromCharacter('P') + " " + HierarchyLevel.fromString("JVM"));
	}
}
