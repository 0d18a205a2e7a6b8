package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.exceptions.ModelException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Ejecuta una acción con una conexión de la fuente de datos y la cierra después.
 */
public final class PlainActionProcessor {

	private PlainActionProcessor() {
	}

	public static Object process(DataSource dataSource, NonTransactionalPlainAction action)
			throws ModelException, InternalErrorException {

		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			return action.execute(connection);
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		} finally {
			GeneralOperations.closeConnection(connection);
		}
	}
}
