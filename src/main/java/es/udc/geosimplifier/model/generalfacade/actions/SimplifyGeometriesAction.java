/*
 * Resolves a generalization algorithm from its code and parameters through AlgorithmHelper when
 * constructed. Calling execute then runs it over the stored geometries. changeAlgorithm swaps the
 * algorithm but keeps the same geometries.
 */
package es.udc.geosimplifier.model.generalfacade.actions;

import es.udc.geosimplifier.model.algorithms.GeneralizationAlgorithm;
import es.udc.geosimplifier.model.util.AlgorithmHelper;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;

public class SimplifyGeometriesAction {
	protected String algorithm;
	protected String[] params;
	protected Collection geometryVOs;
	
	protected GeneralizationAlgorithm generalizationAlgorithm;

	public SimplifyGeometriesAction(String algorithm, String[] params, Collection geometryVOs) {
		this.algorithm = algorithm;
		this.params = params;
		this.geometryVOs = geometryVOs;
		
		changeAlgorithm(algorithm, params);
	}

	public Collection execute() throws InternalErrorException {
		try {
			// The stored collection must be an ArrayList; any other Collection type fails here
			// with a cast exception, which is wrapped like any other failure.
			return generalizationAlgorithm.simplify((ArrayList)geometryVOs);
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}

	public void changeAlgorithm(String algorithm, String[] params) {
		generalizationAlgorithm = AlgorithmHelper
				.getAlgorithmFromCode(algorithm, params);
	}
}
