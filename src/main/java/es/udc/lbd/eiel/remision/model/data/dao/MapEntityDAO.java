package es.udc.lbd.eiel.remision.model.data.dao;

import es.udc.lbd.eiel.remision.model.data.to.MapEntityTO;
import es.udc.lbd.eiel.remision.model.data.to.MapFieldTO;
import es.udc.lbd.eiel.remision.model.data.to.MapRowTO;
import es.udc.lbd.eiel.util.configuration.GlobalNames;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Locale;

import javax.sql.DataSource;

/**
 * Reads every row of one table in the municipal map schema, keeping each column value untyped.
 */
public class MapEntityDAO {
	
	private String aplicationSchemaName;
	private String datasourceName;

	/**
	 * The query always takes its schema from GlobalNames.NOMBRE_ESQUEMA_MAP_MUNICIPAL, not from
	 * this argument.
	 */
	public MapEntityDAO(String schemaName) {
		this.aplicationSchemaName = schemaName;
		this.datasourceName = "GIS_EIEL_DATASOURCE";
	}
	/**
	 * Obtiene una entidad con todos sus registros
	 * @param entityName	Nombre de la entidad
	 * @return
	 * @throws InternalErrorException
	 */
	public MapEntityTO getEntityValues(String entityName) throws InternalErrorException {
		
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet resultSet = null;
		
		// The schema constant is quoted as is, so its case is kept. The entity name is folded and
		// quoted by quoteIdentifier.
		String queryString = "select * " +
				" from \"" + GlobalNames.NOMBRE_ESQUEMA_MAP_MUNICIPAL + "\"." + quoteIdentifier(entityName) ;
		
		try {
 
			DataSource dataSource = DataSourceLocator.getDataSource(datasourceName);
			connection = dataSource.getConnection();
			preparedStatement = connection.prepareStatement(queryString);
			resultSet = preparedStatement.executeQuery();
			
			// Obtener la descripcion de la tabla
			ResultSetMetaData metaData = resultSet.getMetaData();
			
			// Creamos el objeto a devolver
			MapEntityTO mapEntityTO = new MapEntityTO();
			
			// Recorre todos los registros
			while (resultSet.next()) {
				// Creamos un MapRowTO para cada registro
				MapRowTO mapRowTO = new MapRowTO();
				// Recorre todas las columnas de cada registro
				for (int column = 1; column <= metaData.getColumnCount(); column++) {
					// Columns are read in result-set order and are 1-based. A SQL NULL still
					// yields a MapFieldTO, holding null.
					mapRowTO.addMapFieldTO(new MapFieldTO(resultSet.getObject(column)));
				}
				mapEntityTO.addMapRowTO(mapRowTO);
			}
			// An empty table gives an entity with no rows, never null.
			return mapEntityTO;
			
		} catch (SQLException e) {
			e.printStackTrace();			
			throw new InternalErrorException(e);
		} finally {
			// Liberar el preparedStatement, el resultset y cerrar la conexión
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(preparedStatement);
			GeneralOperations.closeConnection(connection);	
		}			
		
	};

	/**
	 * Delimita un nombre de tabla sin comillas, plegándolo a minúsculas como hace la base de datos
	 */
	private static String quoteIdentifier(String name) {
		// Locale.ROOT keeps the folding independent of the default locale, for example the Turkish
		// dotless i. Doubling embedded quotes keeps the whole name one identifier; for example
		// ab"C becomes "ab""c".
		return "\"" + name.toLowerCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
	}

}
