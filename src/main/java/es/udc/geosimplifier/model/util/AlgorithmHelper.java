/*
 * Turns a short algorithm code and its string parameters into a newly built generalization
 * algorithm, passing the parameter array unchanged to the chosen constructor.
 */
package es.udc.geosimplifier.model.util;

import es.udc.geosimplifier.model.algorithms.AdjacentPolygonsAlgorithm;
import es.udc.geosimplifier.model.algorithms.AdjacentPolygonsWithGapRemovingAlgorithm;
import es.udc.geosimplifier.model.algorithms.DouglasPeuckerAlgorithm;
import es.udc.geosimplifier.model.algorithms.GeneralizationAlgorithm;
import es.udc.geosimplifier.model.algorithms.IntersectionPreservingAlgorithm;
import es.udc.geosimplifier.model.algorithms.RoadNetworkAlgorithm;
import es.udc.geosimplifier.model.algorithms.TopologyPreservingAlgorithm;

public class AlgorithmHelper {

	
	public static GeneralizationAlgorithm getAlgorithmFromCode(String algorithmCode, String[] params){
		
		// Stays null when no branch matches, so an unknown code such as "XY" makes the method
		// return null and callers must check for it.
		GeneralizationAlgorithm generalizationAlgorithm = null; 
		
		// Matching ignores case, so "dp" and "Dp" also select DouglasPeuckerAlgorithm; a null code
		// throws NullPointerException here.
		if (algorithmCode.compareToIgnoreCase("DP")==0){
			generalizationAlgorithm = new DouglasPeuckerAlgorithm(params);
		}else if (algorithmCode.compareToIgnoreCase("TP")==0){
			generalizationAlgorithm = new TopologyPreservingAlgorithm(params);
		}else if (algorithmCode.compareToIgnoreCase("IP")==0){
			generalizationAlgorithm = new IntersectionPreservingAlgorithm(params);
		}else if (algorithmCode.compareToIgnoreCase("AP")==0){
			generalizationAlgorithm = new AdjacentPolygonsAlgorithm(params);
		}else if (algorithmCode.compareToIgnoreCase("GR")==0){
			generalizationAlgorithm = new AdjacentPolygonsWithGapRemovingAlgorithm(params);
		}else if (algorithmCode.compareToIgnoreCase("RN")==0){
			generalizationAlgorithm = new RoadNetworkAlgorithm(params);
		}
		
		return generalizationAlgorithm;
		
	}
}
