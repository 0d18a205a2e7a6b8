/*
 * Reads catalogue information from information_schema: the names of all schemas and the names of
 * the tables in one schema. Both methods follow the same pattern: take a connection from the named
 * data source, run one query, copy the first column of every row into a Vector in query order, and
 * release the result set, statement and connection in finally whether or not the query succeeded.
 */
package es.udc.lbd.eiel.remision.model.data.dao;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.sql.DataSource;

public class ObtenerDatosInterfazDAO {

	/**
	 * This name is looked up through DataSourceLocator on every call, and each call opens and
	 * closes its own connection.
	 */
	private String datasourceName = "GIS_EIEL_DATASOURCE";
	
	/**
	 * Obtenemos los esquemas
	 */
	public Vector<String> getEsquemasMenuProfile() throws InternalErrorException
	{
		Vector<String> esquemas = new Vector<String>();
		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		
		try {
			
			// Montaje del comando SQL
			String queryString = "select schema_name";

			queryString =  queryString + " from information_schema.schemata";

			// Sorting here means the returned Vector is already in schema-name order.
			queryString =  queryString + " order by schema_name";			
			
			DataSource dataSource = DataSourceLocator.getDataSource(datasourceName);
			connection = dataSource.getConnection();
			preparedStatement = connection.prepareStatement(queryString);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				esquemas.add(resultSet.getString(1));
			}			
		
		} catch (Exception e) {
			System.out.println("Ha ocurrido un error al recuperar el listado de esquemas posibles ");	
			e.printStackTrace();		
			// Any failure, including a data source that cannot be found, is printed and then
			// wrapped in InternalErrorException.
			throw new InternalErrorException(e);			
		} finally {
			
			// Liberar el preparedStatement, el resultset y cerrar la conexión
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
			GeneralOperations.closeConnection(connection);
			
		}
		
		// An empty catalogue gives an empty, non-null Vector.
		return esquemas;
	}
	
	/**
	 * Tablas de un esquema
	 * @param esquema
	 * @return
	 * @throws InternalErrorException
	 */
	public Vector<String> getTablaEsquema(String esquema) throws InternalErrorException{
		
		Vector<String> tablas = new Vector<String>();
		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		
		try {
			
			// Montaje del comando SQL
			String queryString = "select distinct(table_name)";

			queryString =  queryString + " from information_schema.tables";

			// The schema is bound as a parameter rather than concatenated, and an unknown schema
			// simply yields an empty Vector.
			queryString =  queryString + " where table_schema = ?";
			// Column position 1 is table_name, so tables come back in alphabetical order.
			queryString =  queryString + " order by 1";			
			
			DataSource dataSource = DataSourceLocator.getDataSource(datasourceName);
			connection = dataSource.getConnection();
			preparedStatement = connection.prepareStatement(queryString);
			preparedStatement.setString(1, esquema);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				tablas.add(resultSet.getString(1));
			}			
		
		} catch (Exception e) {
			System.out.println("Ha ocurrido un error al recuperar el listado de tablas posibles ");	
			e.printStackTrace();		
			throw new InternalErrorException(e);			
		} finally {
			
			// Liberar el preparedStatement, el resultset y cerrar la conexión
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
			GeneralOperations.closeConnection(connection);
			
		}
		
		return tablas;
		
	};

}
