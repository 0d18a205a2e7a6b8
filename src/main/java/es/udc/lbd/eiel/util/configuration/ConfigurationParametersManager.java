package es.udc.lbd.eiel.util.configuration;

import java.util.ResourceBundle;

/**
 * Lee los parámetros de ConfigurationParameters.properties, en el classpath.
 */
public final class ConfigurationParametersManager {

	private static final String CONFIGURATION_FILE = "ConfigurationParameters";

	private ConfigurationParametersManager() {
	}

	/**
	 * Un nombre que no está en el fichero lanza MissingResourceException.
	 */
	public static String getParameter(String name) {
		return ResourceBundle.getBundle(CONFIGURATION_FILE).getString(name);
	}
}
