package es.udc.geosimplifier.model.util;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

public class GeometryTypePreservator {

	/**
	 * This method takes two geometries and transforms geom2 so it has the same varible type than geom1.
	 * 
	 * @param geom1 The geometry to compare
	 * @param geom2 The geometry to transform
	 * @return geom2 with the same class type than geom1
	 */
	public static Geometry toSameType(Geometry geom1, Geometry geom2){
		
		String geom1Type =geom1.getGeometryType();
		String geom2Type =geom2.getGeometryType();
		// Any pairing other than the two handled below returns geom2 unchanged, for example a
		// Polygon against a MultiLineString.
		Geometry outputGeom=geom2;
		
		// We do nothing if they have the same type
		if (geom1Type.equals(geom2Type)){
			return outputGeom;
		}
		
		// This is a fresh default factory, not geom2's own factory.
		GeometryFactory gf = new GeometryFactory();
		
	
		// Wraps a single LineString in a one-element collection to match geom1.
		if (	(geom1 instanceof MultiLineString) && 
				(geom2 instanceof LineString)){
			outputGeom = gf.createMultiLineString(new LineString[]{(LineString)geom2});
		}
		
		if (	(geom1 instanceof MultiPolygon) && 
				(geom2 instanceof Polygon)){
			outputGeom = gf.createMultiPolygon(new Polygon[]{(Polygon)geom2});
		}
		
		
		
		return outputGeom;
		
	}
	
}
