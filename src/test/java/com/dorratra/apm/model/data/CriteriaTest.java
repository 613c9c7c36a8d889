/*
 * Exercises the fluent query-criteria builders, where each call stores one criterion under its
 * CriterionType and CriterionHelper reads typed values back out of a criterion. The tests cover
 * read-back, criteria maps that must compare equal after roundTrip, replacement when the same type
 * is set twice, and the null answers the helper gives for a criterion of another kind or for null.
 */
package com.dorratra.apm.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.dorratra.apm.testsupport.Streams.roundTrip;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.model.data.criteria.AOperatorBasedCriterion;
import com.dorratra.apm.model.data.criteria.AgentQueryCriteria;
import com.dorratra.apm.model.data.criteria.CriterionHelper;
import com.dorratra.apm.model.data.criteria.CriterionType;
import com.dorratra.apm.model.data.criteria.EdgeQueryCriteria;
import com.dorratra.apm.model.data.criteria.MetricPathQueryCriteria;
import com.dorratra.apm.model.data.criteria.ObsoleteObjectsQueryCriteria;
import com.dorratra.apm.model.data.criteria.OwnerQueryCriteria;
import com.dorratra.apm.model.data.criteria.PropertyCriterion;
import com.dorratra.apm.model.data.impl.Owner;
import com.dorratra.apm.model.data.impl.Vertex;
import com.dorratra.apm.model.data.types.HierarchyLevel;
import com.dorratra.apm.model.data.types.OwnerType;

class CriteriaTest {


	@Test
	void agentCriteriaReadBack() {
		AgentQueryCriteria agents = AgentQueryCriteria.create();
		// A new criteria object starts with no criteria; each chained call below adds one, giving
		// a count of 3.
		assertTrue(agents.isEmpty());
		long before = System.currentTimeMillis();
		agents.agentIdEq(42L).hostNameEq("web01").timeRangeRelative(15, TimeUnit.MINUTES);
		assertEquals(3, agents.getCriterionCount());
		assertEquals(42L, CriterionHelper.getLongValue(agents.getCriterion(CriterionType.AGENT_ID)));
		assertEquals("web01", CriterionHelper.getStringValue(agents.getCriterion(CriterionType.AGENT_HOST_NAME)));
		// timeRangeRelative(15, MINUTES) stores a range exactly 900000 ms wide whose end is taken
		// at or after before was read, which is why end is compared with that earlier timestamp
		// rather than an exact value.
		long start = CriterionHelper.getStartTime(agents.getCriterion(CriterionType.TIME_RANGE)).getTime();
		long end = CriterionHelper.getEndTime(agents.getCriterion(CriterionType.TIME_RANGE)).getTime();
		assertEquals(TimeUnit.MINUTES.toMillis(15), end - start);
		assertTrue(end >= before);
	}

	@Test
	void edgeOwnerAndMetricPathCriteriaSurviveAStream() throws Exception {
		Owner shop = new Owner("Shop", OwnerType.APPLICATION);
		EdgeQueryCriteria edges = EdgeQueryCriteria.create().ownerObjectEq(shop).ownerNameStartsWith("Sh", OwnerType.APPLICATION)
				.anyOwnerObjectEq(Set.of(shop)).vertexHierarchyLevelEq(HierarchyLevel.JVM).timeRangeAbsolute(1000L, 2000L)
				.secondaryContextEdges();
		EdgeQueryCriteria copy = roundTrip(edges);
		// The whole criteria map must compare equal after the round trip; the reads below check
		// that each value keeps its kind, such as the owner set, the hierarchy level and the
		// STARTS_WITH operator on the owner name.
		assertEquals(edges.getCriteriaMap(), copy.getCriteriaMap());
		assertEquals(shop, CriterionHelper.getOwner(copy.getCriterion(CriterionType.OWNER_OBJECT)));
		assertEquals(Set.of(shop), CriterionHelper.getOwnerSet(copy.getCriterion(CriterionType.OWNER_OBJECT_SET)));
		assertEquals(HierarchyLevel.JVM, CriterionHelper.getHierarchyLevelValue(copy.getCriterion(CriterionType.VERTEX_HIERARCHY_LEVEL)));
		assertEquals(AOperatorBasedCriterion.Operator.STARTS_WITH,
				((PropertyCriterion) copy.getCriterion(CriterionType.OWNER_NAME)).getOperator());
		assertEquals(1000L, CriterionHelper.getTimeRangeValue(copy.getCriterion(CriterionType.TIME_RANGE)).getStartTime());
		assertTrue(copy.hasCriterionType(CriterionType.SECONDARY_CONTEXT_EDGES));

		OwnerQueryCriteria owners = roundTrip(OwnerQueryCriteria.create().ownerNameEq("Shop").ownerTypeEq(OwnerType.APPLICATION));
		assertEquals(OwnerType.APPLICATION, CriterionHelper.getOwnerType(owners.getCriterion(CriterionType.OWNER_TYPE)));
		MetricPathQueryCriteria paths = roundTrip(MetricPathQueryCriteria.create().metricPathIdEq(7L).vertexIdEq(8L));
		assertEquals(8L, CriterionHelper.getLongValue(paths.getCriterion(CriterionType.VERTEX_ID)));
		ObsoleteObjectsQueryCriteria<Vertex> obsolete = roundTrip(
				ObsoleteObjectsQueryCriteria.create(Vertex.class).timeRangeObsolete(new Date(10000), new Date(50000), 3000));
		assertEquals(Vertex.class, obsolete.getEntityType());
		// timeRangeObsolete(10000, 50000, 3000) is expected to give an end of 50000 − 3000 = 47000
		// ms, so the third argument is taken off the end time.
		assertEquals(47000L, CriterionHelper.getEndTime(obsolete.getCriterion(CriterionType.TIME_RANGE)).getTime());
	}

	@Test
	void sameTypeReplacesEvenAtTheBound() {
		ObsoleteObjectsQueryCriteria<Vertex> obsolete = ObsoleteObjectsQueryCriteria.create(Vertex.class);
		obsolete.timeRangeObsolete(new Date(10000), new Date(50000), 3000);
		// A second call replaces the first range rather than adding one: the null start reads back
		// as time 0 and the end is 90000 − 1000 = 89000.
		obsolete.timeRangeObsolete(null, new Date(90000), 1000);
		assertEquals(1, obsolete.getCriterionCount());
		assertEquals(0L, CriterionHelper.getStartTime(obsolete.getCriterion(CriterionType.TIME_RANGE)).getTime());
		assertEquals(89000L, CriterionHelper.getEndTime(obsolete.getCriterion(CriterionType.TIME_RANGE)).getTime());

		// The same rule holds for agentIdEq, where the later id 2 wins.
		AgentQueryCriteria agents = AgentQueryCriteria.create().agentIdEq(1L).agentIdEq(2L);
		assertEquals(1, agents.getCriterionCount());
		assertEquals(2L, CriterionHelper.getLongValue(agents.getCriterion(CriterionType.AGENT_ID)));
	}

	@Test
	void helperGivesNullForTheWrongType() {
		EdgeQueryCriteria edges = EdgeQueryCriteria.create().edgeIdEq(5L).timeRangeAbsolute(1L, 2L).secondaryContextEdges();
		// Each helper returns null when the criterion holds a value of another kind, e.g. a string
		// or owner asked of the EDGE_ID criterion, and when it is given null itself.
		assertNull(CriterionHelper.getStringValue(edges.getCriterion(CriterionType.EDGE_ID)));
		assertNull(CriterionHelper.getOwner(edges.getCriterion(CriterionType.EDGE_ID)));
		assertNull(CriterionHelper.getLongValue(edges.getCriterion(CriterionType.TIME_RANGE)));
		assertNull(CriterionHelper.getStartTime(edges.getCriterion(CriterionType.EDGE_ID)));
		assertNull(CriterionHelper.getPropertyValue(edges.getCriterion(CriterionType.SECONDARY_CONTEXT_EDGES)));
		assertNull(CriterionHelper.getLongValue(null));
	}
}
