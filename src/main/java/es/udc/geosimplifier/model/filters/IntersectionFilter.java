/*
 * Clips every geometry of a collection to a reference geometry, returning a new list with one
 * result per input, in input order.
 */
package es.udc.geosimplifier.model.filters;

import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class IntersectionFilter {
	public static Collection intersection(Collection geometries, Geometry refGeometry){
		Collection geomsInside = new ArrayList();
		Geometry geom;
		for (Iterator i = geometries.iterator(); i.hasNext();){
			geom = (Geometry)i.next();
			// Geometries fully inside the reference are kept as they are, with no intersection
			// computed.
			if (refGeometry.contains(geom)){
				geomsInside.add(geom);
			} else {
				try {
					geomsInside.add(refGeometry.intersection(geom));
				} catch (Exception e) {
					// If the intersection throws, the unclipped geometry is kept so the output
					// still matches the input one to one.
					geomsInside.add(geom);
				}
			}
		}
		return geomsInside;
	}

}
