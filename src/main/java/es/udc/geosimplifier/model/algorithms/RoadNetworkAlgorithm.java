/*
 * Simplifies a line network. Lines and the members of multi-lines are rounded to a grid, turned
 * into keyed parts of a planar graph, and cut into arcs by RoadNetworkArcBuilder, which gives each
 * arc to every part listed as its parent. Each wrapper is then simplified with the tolerance and
 * rebuilt. A final pass restores each result to the geometry type of its rounded input.
 */
package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.precision.SimpleGeometryPrecisionReducer;

import es.udc.geosimplifier.model.algorithms.geometry.AuxiliaryGeometry;
import es.udc.geosimplifier.model.algorithms.geometry.DividedLineString;
import es.udc.geosimplifier.model.algorithms.geometry.MultiDividedLineString;
import es.udc.geosimplifier.model.algorithms.geometry.NotDivided;
import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;
import es.udc.geosimplifier.model.util.GeometryTypePreservator;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class RoadNetworkAlgorithm extends GeneralizationAlgorithm {
	
	private double tolerance;
	/**
	 * Scale 10 rounds ordinates to multiples of 0.1 before the graph is built.
	 */
	private final double SCALE = 10;
	
	
	public RoadNetworkAlgorithm(String[] params) {
		// params[0] must parse as a double; an empty array or non-numeric text makes this
		// constructor throw.
		tolerance = new Double(params[0]);
	}
	
	
	/**
	 * @see es.udc.geosimplifier.model.algorithms.GeneralizationAlgorithm#simplify(java.util.ArrayList)
	 */
	@Override
	public Collection simplify(ArrayList geometryVOs) {

		ArrayList simplifiedGeometryVOs = new ArrayList();	// GeometryVOs with simplified geometries
		Collection auxGeoms = new ArrayList();
		Collection simpleGeoms = new ArrayList();
		HashMap dividedGeoms = new HashMap();
		PrecisionModel pm = new PrecisionModel(SCALE);
		GeometryVO geomVO = null;
		AuxiliaryGeometry auxGeom = null;
		SimpleGeometryPrecisionReducer pr = new SimpleGeometryPrecisionReducer(pm);
		
		// Overwrites the geometry in the caller's VOs; the type-restoring pass at the end reads
		// these rounded geometries as the reference type.
		for (int i=0; i<geometryVOs.size(); i++) {
			geomVO = (GeometryVO) geometryVOs.get(i);
			geomVO.setGeometry(pr.reduce(geomVO.getGeometry()));
			geometryVOs.set(i, geomVO);
		}
				
		try {
			auxGeoms = createAuxGeometries(geometryVOs, simpleGeoms, dividedGeoms);
			TaggedPlanarGraph graph = new TaggedPlanarGraph(simpleGeoms);
			// Called after the graph holds every part and before arcs are traced, since the arc
			// builder walks whatever nodes and edges the graph then contains.
			graph.addEdgeIntersections();
			RoadNetworkArcBuilder arcBuilder = new RoadNetworkArcBuilder();
			// Each unvisited edge starts one arc that runs through degree-2 nodes and stops where
			// the set of parent keys changes. Every key in the edge's parent set receives the same
			// Arc object.
			dividedGeoms = arcBuilder.buildArcs(graph, dividedGeoms);
		
			
			Iterator i = auxGeoms.iterator();
		
			while (i.hasNext()) {
				auxGeom = (AuxiliaryGeometry)i.next();
				auxGeom.simplify(tolerance);
			
				try {
					simplifiedGeometryVOs.add(auxGeom.toGeometryVO());
				} catch (NotRebuildabeGeometryException e) {
					throw new RuntimeException(e);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		/* Rebuild not-rebuilded geometries (GeometryCollection) */
		for (int i=0; i<geometryVOs.size(); i++) {
			// Pairing by index holds because createAuxGeometries adds exactly one wrapper per
			// input, in order.
			GeometryVO geom = (GeometryVO)geometryVOs.get(i);
			GeometryVO sGeom = (GeometryVO) simplifiedGeometryVOs.get(i);
			sGeom.setGeometry(GeometryTypePreservator.toSameType(geom.getGeometry(), sGeom.getGeometry()));
		}
		
		return simplifiedGeometryVOs;
	}
	
	
	/**
	 * Create auxiliary geometries.
	 */
	private ArrayList createAuxGeometries(ArrayList intersectGeomVOs, Collection simpleGeoms, HashMap dividedGeoms) {
		ArrayList auxGeometries = new ArrayList();
		// key advances in step with simpleGeoms, so key n names the part for the n-th simple
		// geometry; a MultiLineString with three members takes three consecutive keys.
		int key = 0;
		Iterator i = intersectGeomVOs.iterator();
		
		while (i.hasNext()) {
			GeometryVO geomVO = (GeometryVO)i.next();
			Geometry geom = geomVO.getGeometry();
			
			if (geom instanceof LineString) {
				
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
				// Polygons, points and any other non-line geometry pass through as NotDivided,
				// taking no key and no part in the graph.
				auxGeometries.add(new NotDivided(geom, geomVO.getGeoId()));
			}
		}
		
		return auxGeometries;
	}
}
