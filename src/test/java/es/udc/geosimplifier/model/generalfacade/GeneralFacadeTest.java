/*
 * Runs GeneralFacade.simplifyGeometries end to end for several algorithm codes and for one unknown
 * code. simplify wraps WKT strings as GeometryVO objects with ids 1, 2, and so on, in input order.
 * geometry reads a result by position. Every assertion therefore relies on the output keeping the
 * input order, and SimplificationRulesTest reuses both helpers.
 */
package es.udc.geosimplifier.model.generalfacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import es.udc.geosimplifier.model.gapremove.cache.GraphCache;
import es.udc.geosimplifier.model.vo.GeometryVO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GeneralFacadeTest {

	/** Dos vecinos cuyo borde compartido (10 0)-(10 5)-(10.1 10) tiene un vértice de más */
	private static final String LEFT = "POLYGON ((0 0, 10 0, 10 5, 10.1 10, 0 10, 0 0))";
	/**
	 * RIGHT lists the shared border in the reverse order of LEFT. The vertex (10 5) lies about
	 * 0.05 from the straight line (10 0)-(10.1 10), well inside a tolerance of 1.
	 */
	private static final String RIGHT = "POLYGON ((10 0, 20 0, 20 10, 10.1 10, 10 5, 10 0))";

	public static ArrayList simplify(String code, String[] params, String[] wkts) throws Exception {
		ArrayList geometryVOs = new ArrayList();
		for (int i = 0; i < wkts.length; i++) {
			geometryVOs.add(new GeometryVO(new Integer(i + 1), new WKTReader().read(wkts[i])));
		}
		return new ArrayList(new GeneralFacade().simplifyGeometries(code, params, geometryVOs));
	}

	public static Geometry geometry(ArrayList result, int i) {
		return ((GeometryVO) result.get(i)).getGeometry();
	}

	/** Los dos polígonos comparten un borde (sus interiores no se cortan y sus bordes se tocan en una línea) */
	private static void assertShareBorder(Geometry a, Geometry b) {
		assertTrue(a + " / " + b, a.relate(b, "F***1****"));
	}

	private static void assertSimplifiedKeepingTypeAndOrder(String code) throws Exception {
		// Each input has vertices 0.1 from the line between their neighbours, so tolerance 1 must
		// remove at least one point from each while keeping its geometry type and id.
		String[] wkts = { "POLYGON ((0 0, 5 0.1, 10 0, 10 10, 0 10, 0 0))",
				"MULTILINESTRING ((0 0, 1 0.1, 2 0, 3 0.1, 4 0))" };
		ArrayList result = simplify(code, new String[] { "1" }, wkts);

		assertEquals(2, result.size());
		for (int i = 0; i < wkts.length; i++) {
			Geometry input = new WKTReader().read(wkts[i]);
			assertEquals(new Integer(i + 1), ((GeometryVO) result.get(i)).getGeoId());
			assertEquals(input.getGeometryType(), geometry(result, i).getGeometryType());
			assertTrue(geometry(result, i).getNumPoints() < input.getNumPoints());
		}
	}

	@Test
	public void douglasPeuckerSimplifiesEachGeometryKeepingTypeAndOrder() throws Exception {
		assertSimplifiedKeepingTypeAndOrder("DP");
	}

	@Test
	public void topologyPreservingSimplifiesEachGeometryKeepingTypeAndOrder() throws Exception {
		assertSimplifiedKeepingTypeAndOrder("tp");
	}

	@Test
	public void adjacentPolygonsSimplifyTheSharedBorderOnce() throws Exception {
		ArrayList result = simplify("AP", new String[] { "1" }, new String[] { LEFT, RIGHT });

		assertShareBorder(geometry(result, 0), geometry(result, 1));
		// Besides still sharing a border, the left polygon must have lost (10 5), the vertex lying
		// off the straight shared border.
		assertFalse(Arrays.asList(geometry(result, 0).getCoordinates()).contains(new Coordinate(10, 5)));
	}

	@Test
	public void intersectionPreservingKeepsTheStretchAPolygonAndALineShare() throws Exception {
		ArrayList result = simplify("IP", new String[] { "1" }, new String[] { LEFT,
				"LINESTRING (20 -5, 10 0, 10 5, 10.1 10, 20 20)" });

		Geometry border = new WKTReader().read("LINESTRING (10 0, 10.1 10)");
		// Both the polygon's boundary and the line must still cover the stretch they shared, so
		// the common part comes out the same in each.
		assertTrue(geometry(result, 0).getBoundary().covers(border));
		assertTrue(geometry(result, 1).covers(border));

		// La línea termina en un vértice del polígono después de recorrer su borde
		ArrayList ending = simplify("IP", new String[] { "1" }, new String[] {
				"POLYGON ((0 0, 10 0, 10 10, 0 10, 0 5, 0 0))", "LINESTRING (-10 -10, 0 0, 0 5, 0 10)" });
		assertTrue(geometry(ending, 1).covers(new WKTReader().read("LINESTRING (0 0, 0 10)")));
	}

	@Test
	public void intersectionPreservingClosesNarrowGapsAndKeepsEveryGeometry() throws Exception {
		// Dos huecos estrechos seguidos en el borde común, el segundo abierto hacia abajo
		ArrayList polygons = simplify("IP", new String[] { "0.1" }, new String[] {
				"POLYGON ((-100 0, 0 0, 100 0.5, 200 0, 300 0, 400 0, 500 0, 600 0, 600 100, -100 100, -100 0))",
				"POLYGON ((-100 0, -100 -100, 600 -100, 600 0, 500 0, 400 -0.5, 300 0, 200 0, 100 0, 0 0, -100 0))" });
		// The lower polygon must no longer contain the dent vertex (400 -0.5).
		assertFalse(Arrays.asList(geometry(polygons, 1).getCoordinates()).contains(new Coordinate(400, -0.5)));

		// Una línea llega al hueco después de que las líneas que salen de su otro extremo lo recorrieran
		ArrayList lines = simplify("IP", new String[] { "0.1" }, new String[] { "LINESTRING (-100 0, 0 0)",
				"LINESTRING (0 0, 50 0, 100 0)", "LINESTRING (0 0, 50 0.3, 100 0)",
				"LINESTRING (100 0, 150 0, 150 -50, 60 -50)", "LINESTRING (60 -50, 60 -100)", "LINESTRING (60 -50, 0 -50)" });
		// Only the count is checked: all six lines, including those next to the gap, must come
		// back.
		assertEquals(6, lines.size());
	}

	@Test
	public void gapRemovingClosesAGapToAnEdgeAndToAVertex() throws Exception {
		String[] params = { "0.01", "0.5" };
		// Vértices del segundo a 0.2 del borde del primero
		GraphCache.clear();
		// The second polygon's left side at x=10.2 lies 0.2 from the first's right side, under the
		// second parameter 0.5, so the two must end up sharing a border.
		ArrayList toEdge = simplify("GR", params, new String[] { "POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0))",
				"POLYGON ((10.2 2, 20 2, 20 8, 10.2 8, 10.2 5, 10.2 2))" });
		assertShareBorder(geometry(toEdge, 0), geometry(toEdge, 1));

		// Vértices del segundo a 0.2 de los vértices del primero
		GraphCache.clear();
		// Here each vertex on the second polygon's left side is 0.2 from a matching vertex of the
		// first, (10 5) against (10.2 5) included, so snapping goes to a vertex rather than an
		// edge.
		ArrayList toVertex = simplify("GR", params, new String[] {
				"POLYGON ((0 0, 10 0, 10 5, 10 10, 0 10, 0 0))",
				"POLYGON ((10.2 0, 20 0, 20 10, 10.2 10, 10.2 5, 10.2 0))" });
		assertShareBorder(geometry(toVertex, 0), geometry(toVertex, 1));
	}

	@Test(timeout = 10000)
	public void roadNetworkSplitsCrossingLinesAtTheCrossingAndKeepsClosedAndSharedRoads() throws Exception {
		String ring = "LINESTRING (20 0, 30 0, 30 10, 20 0)";
		// The first three lines all pass through (5 5), and each must gain that vertex. The ring
		// starts and ends at (20 0) and must keep its shape. The last two overlap on (45 0)-(50
		// 0), and the sixth must still span (45 0)-(55 0).
		ArrayList result = simplify("RN", new String[] { "0.01" }, new String[] { "LINESTRING (0 0, 10 10)",
				"LINESTRING (0 10, 10 0)", "LINESTRING (5 0, 5 10)", ring, "LINESTRING (40 0, 45 0, 50 0)",
				"LINESTRING (45 0, 50 0, 55 0)" });

		for (int i = 0; i < 3; i++) {
			assertTrue(Arrays.asList(geometry(result, i).getCoordinates()).contains(new Coordinate(5, 5)));
		}
		assertTrue(geometry(result, 3).equalsTopo(new WKTReader().read(ring)));
		assertTrue(geometry(result, 5).equalsTopo(new WKTReader().read("LINESTRING (45 0, 55 0)")));
	}

	@Test(expected = InternalErrorException.class)
	public void anUnknownCodeEndsInInternalErrorException() throws Exception {
		// XX matches none of the codes, and the facade is expected to fail with
		// InternalErrorException.
		simplify("XX", new String[] { "1" }, new String[] { LEFT });
	}
}
