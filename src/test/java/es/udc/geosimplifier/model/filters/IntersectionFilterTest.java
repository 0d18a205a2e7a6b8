/*
 * Checks that IntersectionFilter.intersection clips geometries against a polygon, keeping their
 * order.
 */
package es.udc.geosimplifier.model.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntersectionFilterTest {

	@Test
	public void keepsWhatIsInsideAndClipsWhatCrossesTheBorder() throws Exception {
		WKTReader reader = new WKTReader();
		Geometry inside = reader.read("LINESTRING (1 1, 5 5)");
		Geometry across = reader.read("LINESTRING (5 5, 15 5)");

		List result = new ArrayList(IntersectionFilter.intersection(Arrays.asList(inside, across),
				reader.read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0))")));

		assertEquals(2, result.size());
		// The line lying entirely inside comes back as the same object. The line crossing x=10 is
		// cut there, leaving only (5 5)-(10 5).
		assertSame(inside, result.get(0));
		assertTrue(((Geometry) result.get(1)).equalsExact(reader.read("LINESTRING (5 5, 10 5)")));
	}
}
