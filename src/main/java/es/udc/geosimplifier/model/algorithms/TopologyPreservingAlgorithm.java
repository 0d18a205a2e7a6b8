/*
 * Simplifies each geometry on its own with the JTS TopologyPreservingSimplifier at a fixed
 * distance tolerance, then converts every result back to the type of its input.
 */
package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

import es.udc.geosimplifier.model.util.GeometryTypePreservator;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.Collection;

public class TopologyPreservingAlgorithm extends GeneralizationAlgorithm {
	
	private double tolerance;
	
	/**
	 * @param params the parameters; params[0] is the tolerance
	 */
	public TopologyPreservingAlgorithm(String[] params) {
		// Throws if params is empty or params[0] is not a valid double.
		tolerance = new Double(params[0]);
	}
		
	
	/**
	 * @see es.udc.geosimplifier.model.algorithms.GeneralizationAlgorithm#simplify(java.util.ArrayList)
	 */
	@Override
	public Collection simplify(ArrayList geometryVOs) {
		ArrayList simplifiedGeometryVOs = new ArrayList();
		
		/* Simplify each geometry */
		for (int i=0; i<geometryVOs.size(); i++) {
			// Builds new VOs holding new geometries; the caller's list and geometries are left
			// untouched.
			simplifiedGeometryVOs.add(simplify((GeometryVO)geometryVOs.get(i)));
		}
		
		/* Rebuild not-rebuilded geometries (GeometryCollection) */
		for (int i=0; i<geometryVOs.size(); i++) {
			GeometryVO geom = (GeometryVO)geometryVOs.get(i);
			GeometryVO sGeom = (GeometryVO) simplifiedGeometryVOs.get(i);
			// Output index i matches input index i, since the first loop adds exactly one result
			// per input.
			sGeom.setGeometry(GeometryTypePreservator.toSameType(geom.getGeometry(), sGeom.getGeometry()));
		}
		
		return simplifiedGeometryVOs;
	}
	
	
	/**
	 * Simplify a single GeometryVO.
	 */
	public GeometryVO simplify(GeometryVO geometryVO) {
		return new GeometryVO(geometryVO.getGeoId(),
				TopologyPreservingSimplifier.simplify(geometryVO.getGeometry(), tolerance));
	}
}
