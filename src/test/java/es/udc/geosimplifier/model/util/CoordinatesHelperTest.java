/*
 * Checks CoordinatesHelper's text form, which is x,y pairs separated by spaces, and its array
 * reversal.
 */
package es.udc.geosimplifier.model.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;

import org.junit.Test;

public class CoordinatesHelperTest {

	@Test
	public void readsAndWritesXYText() {
		Coordinate[] coordinates = CoordinatesHelper.stringToCoordinateList("1,2 3.5,4").toCoordinateArray();

		assertArrayEquals(new Coordinate[] { new Coordinate(1, 2), new Coordinate(3.5, 4) }, coordinates);
		// Writing prints each ordinate as a double, so the input "1,2" comes back as "1.0,2.0".
		assertEquals("1.0,2.0 3.5,4.0", CoordinatesHelper.coordinatesToString(coordinates));
	}

	@Test
	public void reversesACoordinateArray() {
		Coordinate[] coordinates = { new Coordinate(1, 2), new Coordinate(3, 4), new Coordinate(5, 6) };

		// The expected array holds the same Coordinate objects in reverse order.
		assertArrayEquals(new Coordinate[] { coordinates[2], coordinates[1], coordinates[0] },
				CoordinatesHelper.reverseCoordinateArray(coordinates));
	}
}
