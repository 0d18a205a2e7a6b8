/*
 * Returns the tables that make up the schema chosen when the action was built, by asking
 * ObtenerDatosInterfazDAO. The connection passed to execute is not used, and any exception from
 * the lookup, checked or not, is rethrown wrapped in an InternalErrorException.
 */
package es.udc.lbd.eiel.remision.model.facade.actions;

import es.udc.lbd.eiel.remision.model.data.dao.ObtenerDatosInterfazDAO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.exceptions.ModelException;
import es.udc.lbd.eiel.util.sql.NonTransactionalPlainAction;

import java.sql.Connection;

/**
 * GetTablaEsquemaAction.java
 * Acción utilizada para obtener el conjunto de tablas que conforman un esquema. 
 */
public class GetTablaEsquemaAction implements NonTransactionalPlainAction {

	private ObtenerDatosInterfazDAO obtenerDatosInterfazDAO = new ObtenerDatosInterfazDAO();
	/**
	 * Schema name fixed at construction, so each schema to query needs its own action instance.
	 */
	private String esquema;

	/**
	 * Constructor
	 */
	public GetTablaEsquemaAction(String esquema) {
		this.esquema = esquema;
	}

	public Object execute(Connection con) throws ModelException,
			InternalErrorException {

		try {
			// The DAO's result is returned unchanged as an Object; the caller must know its real
			// type.
			return obtenerDatosInterfazDAO.getTablaEsquema(esquema);
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}

	}

}
