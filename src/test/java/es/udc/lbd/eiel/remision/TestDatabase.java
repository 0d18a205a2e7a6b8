package es.udc.lbd.eiel.remision;

import es.udc.lbd.eiel.util.sql.DataSourceLocator;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Prepara y limpia los esquemas y tablas de los tests en la base de datos de la configuración.
 */
public class TestDatabase {

	public static void execute(String sql) throws Exception {
		Connection connection = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE").getConnection();
		try {
			connection.createStatement().execute(sql);
		} finally {
			connection.close();
		}
	}

	/** Borra map_municipal si el test lo ha dejado vacío; si tiene otras tablas, se queda. */
	public static void dropMapMunicipalIfEmpty() throws Exception {
		try {
			execute("drop schema map_municipal");
		} catch (SQLException e) {
		}
	}
}
