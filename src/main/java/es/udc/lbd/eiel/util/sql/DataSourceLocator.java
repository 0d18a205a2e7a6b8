/*
 * Builds a PostgreSQL DataSource for a logical source name from three configuration parameters
 * named after it, such as GIS_EIEL_DATASOURCE/url for the source GIS_EIEL_DATASOURCE.
 */
package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.configuration.ConfigurationParametersManager;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Crea la fuente de datos de un nombre a partir de sus parámetros NOMBRE/url, NOMBRE/user y
 * NOMBRE/password.
 */
public final class DataSourceLocator {

	private DataSourceLocator() {
	}

	public static DataSource getDataSource(String sourceName) throws InternalErrorException {
		try {
			PGSimpleDataSource dataSource = new PGSimpleDataSource();
			dataSource.setURL(ConfigurationParametersManager.getParameter(sourceName + "/url"));
			dataSource.setUser(ConfigurationParametersManager.getParameter(sourceName + "/user"));
			dataSource.setPassword(ConfigurationParametersManager.getParameter(sourceName + "/password"));
			return dataSource;
		} catch (Exception e) {
			// Catches every exception, including the MissingResourceException for a missing
			// parameter, so callers only ever see InternalErrorException.
			throw new InternalErrorException(e);
		}
	}
}
