/*
 * Signals that a geometry could not be rebuilt because no part was found for the given coordinate
 * key.
 */
package es.udc.geosimplifier.model.algorithms.geometry.exceptions;

import com.vividsolutions.jts.geom.Coordinate;

import es.udc.lbd.eiel.util.exceptions.ModelException;

public class NotRebuildabeGeometryException extends ModelException {

	public NotRebuildabeGeometryException(Coordinate key) {
		// A null key throws NullPointerException here, before the message is built.
		super("It was impossible to rebuild the geometry, part with key " + key.toString() + "not found ");
	} 
}
