/*
 * Implements RemisionFacade by turning each request into an action object and running it with
 * PlainActionProcessor against the GIS_EIEL_DATASOURCE data source, casting the untyped result
 * back to Vector<String>.
 */
package es.udc.lbd.eiel.remision.model.facade;

import es.udc.lbd.eiel.remision.model.facade.actions.GetEsquemasMenuAction;
import es.udc.lbd.eiel.remision.model.facade.actions.GetTablaEsquemaAction;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.PlainActionProcessor;

import java.util.Vector;

import javax.sql.DataSource;

public class RemisionFacadeDelegate implements RemisionFacade {
	
	/**
	 * Subclasses can override this to change the data source used by both methods.
	 */
	protected DataSource getDataSource()  throws InternalErrorException {
		return DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");		
	}

	/**
	 * Obtenemos los esquemas
	 */
	public Vector<String> getEsquemasMenu() throws InternalErrorException {
		
		try {
			GetEsquemasMenuAction getEsquemasMenuAction = new GetEsquemasMenuAction();			
			return (Vector<String>) PlainActionProcessor.process(getDataSource(),
					getEsquemasMenuAction);
		} catch (InternalErrorException e) {
			// InternalErrorException is rethrown as is so it is not wrapped twice; any other
			// exception, including a failed cast, is wrapped, so callers only ever see
			// InternalErrorException.
			throw e;
			
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}		
	};
	
	/**
	 * Obtenemos las tablas de un esquema
	 */
	public Vector<String> getTablasEsquema(String esquema) throws InternalErrorException {
		
		try {
			GetTablaEsquemaAction getTablaEsquemaAction = new GetTablaEsquemaAction(esquema);			
			return (Vector<String>) PlainActionProcessor.process(getDataSource(),
					getTablaEsquemaAction);
		} catch (InternalErrorException e) {
			throw e;
			
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}		
	};
	
}
