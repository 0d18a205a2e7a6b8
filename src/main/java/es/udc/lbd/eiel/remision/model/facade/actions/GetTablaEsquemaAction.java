package es.udc.lbd.eiel.remision.model.facade.actions;

import es.udc.lbd.eiel.remision.model.data.dao.ObtenerDatosInterfazDAO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.exceptions.ModelException;
import es.udc.lbd.eiel.util.sql.NonTransactionalPlainAction;

import java.sql.Connection;
import java.util.Vector;

/**
 * GetTablaEsquemaAction.java
 * Acción utilizada para obtener el conjunto de tablas que conforman un esquema. 
 */
public class GetTablaEsquemaAction implements NonTransactionalPlainAction {

	private ObtenerDatosInterfazDAO obtenerDatosInterfazDAO = new ObtenerDatosInterfazDAO();
	private String esquema;

	/**
	 * Constructor
	 */
	public GetTablaEsquemaAction(String esquema) {
		this.esquema = esquema;
	}

	public Object execute(Connection con) throws ModelException,
			InternalErrorException {

		Vector<String> esquemasInformation = new Vector<String>();
		try {
			esquemasInformation = (Vector<String>) obtenerDatosInterfazDAO
					.getTablaEsquema(esquema);
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}
		return esquemasInformation;

	}

}
