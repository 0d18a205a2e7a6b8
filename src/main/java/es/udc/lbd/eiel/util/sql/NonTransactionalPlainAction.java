package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.exceptions.ModelException;

import java.sql.Connection;

/**
 * Acción que se ejecuta con una conexión, sin transacción.
 */
public interface NonTransactionalPlainAction {

	public Object execute(Connection connection) throws ModelException, InternalErrorException;

}
