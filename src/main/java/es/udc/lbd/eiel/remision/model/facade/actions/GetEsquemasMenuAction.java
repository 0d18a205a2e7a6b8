/*
 * Fetches the schemas offered in the menu for the current profile by asking
 * ObtenerDatosInterfazDAO, without using the connection it is given. Any failure of that lookup
 * reaches the caller as an InternalErrorException.
 */
package es.udc.lbd.eiel.remision.model.facade.actions;

import es.udc.lbd.eiel.remision.model.data.dao.ObtenerDatosInterfazDAO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.exceptions.ModelException;
import es.udc.lbd.eiel.util.sql.NonTransactionalPlainAction;

import java.sql.Connection;

/**
 * GetEsquemasMenuAction.java
 * Acción utilizada para obtener los esquemas de acceso a los datos del menú.
 */
public class GetEsquemasMenuAction implements
		NonTransactionalPlainAction {

	/**
	 * DAO created with the action and reused on each call to execute.
	 */
	private ObtenerDatosInterfazDAO obtenerEsquemasDAO = new ObtenerDatosInterfazDAO();

	public Object execute(Connection sql) throws ModelException,
			InternalErrorException {
		
		try {
			return obtenerEsquemasDAO.getEsquemasMenuProfile();
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}

	}
}
