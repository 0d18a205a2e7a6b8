/*
 * Closes JDBC result sets, statements and connections one at a time, and turns each SQLException
 * into InternalErrorException.
 */
package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Cierre de recursos JDBC; un recurso null no se cierra.
 */
public final class GeneralOperations {

	private GeneralOperations() {
	}

	public static void closeResultSet(ResultSet resultSet) throws InternalErrorException {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		}
	}

	public static void closeStatement(Statement statement) throws InternalErrorException {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		}
	}

	/**
	 * PlainActionProcessor calls this from its finally block, where the connection is still null
	 * if getConnection failed; the null check covers that case.
	 */
	public static void closeConnection(Connection connection) throws InternalErrorException {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		}
	}
}
