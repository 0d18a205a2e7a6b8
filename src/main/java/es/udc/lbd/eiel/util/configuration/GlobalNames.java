package es.udc.lbd.eiel.util.configuration;

public final class GlobalNames {

	/**
	 * Esquema del que se vuelcan las tablas a fichero.
	 */
	public final static String NOMBRE_ESQUEMA_MAP_MUNICIPAL = "map_municipal";

	private GlobalNames() {
	}
}
