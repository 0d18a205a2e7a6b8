/*
 * Tests the planar graph that simplification builds, and two rules of AP simplification. The first
 * two tests build a TaggedPlanarGraph from WKT and query its nodes and edges directly. The third
 * checks CandidateNode snapping. The last two run geometries through GeneralFacade and read the
 * results by position.
 */
package es.udc.geosimplifier.model.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.WKTReader;

import es.udc.geosimplifier.model.algorithms.planargraph.TaggedEdge;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedNode;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;
import es.udc.geosimplifier.model.gapremove.CandidateNode;
import es.udc.geosimplifier.model.generalfacade.GeneralFacade;
import es.udc.geosimplifier.model.generalfacade.GeneralFacadeTest;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

public class SimplificationRulesTest {

	@Test
	public void aSegmentSharedByTwoGeometriesIsOneEdgeWithBothParents() throws Exception {
		WKTReader reader = new WKTReader();
		// The square's side from (10 0) to (10 10) and the line's first segment are the same
		// segment in opposite directions, so the graph is expected to hold one edge with two
		// parents.
		TaggedPlanarGraph graph = new TaggedPlanarGraph(Arrays.asList(
				reader.read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0))"),
				reader.read("LINESTRING (10 10, 10 0, 20 0)")));

		Collection edges = TaggedNode.getEdgesBetween(graph.findNode(new Coordinate(10, 0)),
				graph.findNode(new Coordinate(10, 10)));

		assertEquals(1, edges.size());
		assertEquals(2, ((TaggedEdge) edges.iterator().next()).getNumParents());
	}

	@Test
	public void anEdgeCrossedTwiceIsReplacedByItsHalvesOnly() throws Exception {
		WKTReader reader = new WKTReader();
		TaggedPlanarGraph graph = new TaggedPlanarGraph(Arrays.asList(reader.read("LINESTRING (0 0, 10 0)"),
				reader.read("LINESTRING (2 -1, 2 1)"), reader.read("LINESTRING (7 -1, 7 1)")));

		// The horizontal line is crossed at x=2 and x=7, so it splits into 3 pieces and each
		// vertical line into 2, giving 3 + 2 + 2 = 7. (0 0) keeps degree 1 only if the unsplit
		// edge is gone.
		graph.addEdgeIntersections();

		assertEquals(7, graph.getEdges().size());
		assertEquals(1, graph.findNode(new Coordinate(0, 0)).getDegree());
	}

	@Test
	public void noEdgeToSnapToWhenEveryEdgeIsBeyondTheTolerance() throws Exception {
		TaggedPlanarGraph graph = new TaggedPlanarGraph(Arrays.asList(
				new WKTReader().read("LINESTRING (0 0, 10 0, 20 0)")));
		// The point is 1 unit above the line, which is twice the 0.5 tolerance, so null is
		// expected rather than the nearest edge.
		CandidateNode candidateNode = new CandidateNode(new TaggedNode(new Coordinate(5, 1)));
		candidateNode.addEdges(new ArrayList(graph.getEdges()));

		assertNull(candidateNode.getEdgeToSnapTo(0.5));
	}

	@Test
	public void anIsolatedPolygonSmallerThanTheToleranceIsDroppedAndAMultiPolygonKeepsItsType()
			throws Exception {
		// With tolerance 2 the unit square's slot must hold a null geometry, so positions still
		// match the inputs, while the one-part multipolygon must stay a MultiPolygon.
		ArrayList result = GeneralFacadeTest.simplify("AP", new String[] { "2" }, new String[] {
				"POLYGON ((0 0, 1 0, 1 1, 0 1, 0 0))", "MULTIPOLYGON (((10 10, 15 10, 15 15, 10 15, 10 10)))" });

		assertNull(GeneralFacadeTest.geometry(result, 0));
		assertTrue(GeneralFacadeTest.geometry(result, 1) instanceof MultiPolygon);
	}

	@Test
	public void aSmallLoopIsDroppedFromAPolygonAndAnIsolatedPolygonKeepsItsUserData() throws Exception {
		WKTReader reader = new WKTReader();
		Geometry isolated = reader.read("POLYGON ((20 0, 30 0, 30 10, 20 10, 20 0))");
		isolated.setUserData("parcela");
		ArrayList input = new ArrayList(Arrays.asList(new GeometryVO[] { new GeometryVO(new Integer(1),
				reader.read("POLYGON ((0 0, 10 0, 10 5, 11 6, 11 4, 10 5, 10 10, 0 10, 0 0))")),
				new GeometryVO(new Integer(2), isolated) }));

		// The first polygon's boundary loops through (10 5), (11 6), (11 4) and back to (10 5).
		// The test expects that loop gone, leaving the 10 by 10 square, and the untouched second
		// polygon to keep its user data.
		ArrayList result = new ArrayList(new GeneralFacade().simplifyGeometries("AP", new String[] { "0.5" }, input));

		assertTrue(GeneralFacadeTest.geometry(result, 0).equalsTopo(reader.read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0))")));
		assertEquals("parcela", GeneralFacadeTest.geometry(result, 1).getUserData());
	}
}
