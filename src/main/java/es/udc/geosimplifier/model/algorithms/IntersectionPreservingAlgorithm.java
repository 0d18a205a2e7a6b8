/*
 * Simplifies a batch of geometries while keeping their shared structure. Coordinates are first
 * rounded to a fixed grid. Each polygon or line, and each member of a multi-geometry, then becomes
 * a simple part registered under an integer key. These parts feed a planar graph whose arcs are
 * handed back to the owning parts. Finally each wrapper is simplified with the tolerance and
 * rebuilt into a GeometryVO, in input order.
 */
package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.precision.SimpleGeometryPrecisionReducer;

import es.udc.geosimplifier.model.algorithms.geometry.AuxiliaryGeometry;
import es.udc.geosimplifier.model.algorithms.geometry.DividedLineString;
import es.udc.geosimplifier.model.algorithms.geometry.DividedPolygon;
import es.udc.geosimplifier.model.algorithms.geometry.MultiDividedLineString;
import es.udc.geosimplifier.model.algorithms.geometry.MultiDividedPolygon;
import es.udc.geosimplifier.model.algorithms.geometry.NotDivided;
import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class IntersectionPreservingAlgorithm extends GeneralizationAlgorithm {
	
	private double tolerance;
	/**
	 * Fixed precision scale: with a scale of 10, JTS rounds each ordinate to a multiple of 0.1, so
	 * 3.14159 becomes 3.1.
	 */
	private final double SCALE = 10;
	/**
	 * Passed unchanged to the arc builder and read nowhere else in this class.
	 */
	private double angleTolerance = 0.5;
	
	
	/**
	 * params[0] must parse as a double; an empty array or non-numeric text makes this constructor
	 * throw.
	 */
	public IntersectionPreservingAlgorithm(String[] params) {
		tolerance = new Double(params[0]);
	}
	
	
	/**
	 * @see es.udc.geosimplifier.model.algorithms.GeneralizationAlgorithm#simplify(java.util.ArrayList)
	 */
	@Override
	public Collection simplify(ArrayList geometryVOs) {
		Collection simplifiedGeometryVOs = new ArrayList();	// GeometryVOs with simplified geometries
		Collection auxGeoms = new ArrayList();
		Collection simpleGeoms = new ArrayList();
		HashMap dividedGeoms = new HashMap();
		PrecisionModel pm = new PrecisionModel(SCALE);
		GeometryVO geomVO = null;
		AuxiliaryGeometry auxGeom = null;
		SimpleGeometryPrecisionReducer pr = new SimpleGeometryPrecisionReducer(pm);
		
		// Rounding writes the reduced geometry back into the caller's GeometryVO objects, so the
		// input list is changed as a side effect and every later step sees only rounded
		// coordinates.
		for (int i=0; i<geometryVOs.size(); i++) {
			geomVO = (GeometryVO) geometryVOs.get(i);
			geomVO.setGeometry(pr.reduce(geomVO.getGeometry()));
			geometryVOs.set(i, geomVO);
		}
				
		// Any exception ends the whole run and reaches the caller; no partial result is returned.
		try {
			auxGeoms = createAuxGeometries(geometryVOs, simpleGeoms, dividedGeoms);
			// Only polygons, lines and their multi members enter the graph; NotDivided geometries
			// stay out of it.
			TaggedPlanarGraph graph = new TaggedPlanarGraph(simpleGeoms);
			AdjacentPolygonsWithGapRemovingArcBuilder arcBuilder = new AdjacentPolygonsWithGapRemovingArcBuilder(this.angleTolerance);
			// Arcs are attached to the divided parts held in the map, which are the same objects
			// that sit in auxGeoms or are members of them. That is how the arcs reach the
			// simplification below.
			dividedGeoms = arcBuilder.buildArcs(graph, dividedGeoms);
		
			
			// auxGeoms holds exactly one wrapper per input VO, in input order, so the output list
			// lines up with the input index by index.
			Iterator i = auxGeoms.iterator();
		
			while (i.hasNext()) {
				auxGeom = (AuxiliaryGeometry)i.next();
				auxGeom.simplify(tolerance);
			
				// A geometry that cannot be rebuilt ends the run, so the output is never shorter
				// than the input.
				try {
					simplifiedGeometryVOs.add(auxGeom.toGeometryVO());
				} catch (NotRebuildabeGeometryException e) {
					throw new RuntimeException(e);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return simplifiedGeometryVOs;
	}

	
	/**
	 * Create auxiliary geometries.
	 */
	private ArrayList createAuxGeometries(ArrayList intersectGeomVOs, Collection simpleGeoms, HashMap dividedGeoms) {
		ArrayList auxGeometries = new ArrayList();
		// key counts simple parts in the order they join simpleGeoms, so key n maps to the divided
		// part for the n-th entry. The arc builder finds owners through these indexes. Example: a
		// Polygon followed by a two-member MultiPolygon gives keys 0, 1 and 2.
		int key = 0;
		Iterator i = intersectGeomVOs.iterator();
		
		while (i.hasNext()) {
			GeometryVO geomVO = (GeometryVO)i.next();
			Geometry geom = geomVO.getGeometry();
			
			if (geom instanceof Polygon) {
				DividedPolygon dp = new DividedPolygon((Polygon)geom, geomVO.getGeoId());
				dp.setGeoId(geomVO.getGeoId());
				auxGeometries.add(dp);
				simpleGeoms.add(geom);
				dividedGeoms.put(new Integer(key), dp);
				key++;

			} else if (geom instanceof MultiPolygon) {
				MultiDividedPolygon mdp = new MultiDividedPolygon((MultiPolygon)geom, geomVO.getGeoId());
				mdp.setGeoId(geomVO.getGeoId());
				auxGeometries.add(mdp);
				
				for (int j=0; j<geom.getNumGeometries(); j++) {
					simpleGeoms.add(geom.getGeometryN(j));
					dividedGeoms.put(new Integer(key), mdp.getGeometryN(j));
					key++;
				}
				
			} else if (geom instanceof LineString) {
				
				DividedLineString ls = new DividedLineString((LineString)geom, geomVO.getGeoId());
				ls.setGeoId(geomVO.getGeoId());
				auxGeometries.add(ls);
				simpleGeoms.add(geom);
				dividedGeoms.put(new Integer(key), ls);
				key++;
				
			} else if (geom instanceof MultiLineString) {
				MultiDividedLineString mdls = new MultiDividedLineString((MultiLineString)geom, geomVO.getGeoId());
				mdls.setGeoId(geomVO.getGeoId());
				auxGeometries.add(mdls);
				
				for (int j=0; j<geom.getNumGeometries(); j++) {
					simpleGeoms.add(geom.getGeometryN(j));
					dividedGeoms.put(new Integer(key), mdls.getGeometryN(j));
					key++;
				}
				
			} else {
				// Points and any other types are kept as single NotDivided wrappers that take no
				// key and no place in the graph.
				auxGeometries.add(new NotDivided(geom, geomVO.getGeoId()));
			}
		}
		
		return auxGeometries;
	}
}
