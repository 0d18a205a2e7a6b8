package es.udc.lbd.eiel.remision.model.facade;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.Vector;

/**
 * Entry point for the schema and table menus; RemisionFacadeDelegate implements it.
 */
public interface RemisionFacade {
	
	// Petición para obtener los esquemas
	public Vector<String> getEsquemasMenu() throws InternalErrorException;
	
	// Petición para obtener las tablas de un esquema
	public Vector<String> getTablasEsquema(String esquema)  throws InternalErrorException;
		
}
