/*
 * Runs a geometry simplification action. Any failure while building or executing it is printed and
 * then rethrown wrapped in InternalErrorException, so callers see only that one checked exception.
 */
package es.udc.geosimplifier.model.generalfacade;

import es.udc.geosimplifier.model.generalfacade.actions.SimplifyGeometriesAction;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.Collection;

public class GeneralFacade {
	public Collection simplifyGeometries(String algorithm, String[] params, Collection geometryVOs) throws InternalErrorException{
		SimplifyGeometriesAction action = null;
		try {
			action = new SimplifyGeometriesAction(algorithm, params, geometryVOs);
			return action.execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalErrorException(e);
		}
	}
}
