/*
 * Holds integer constants selecting concurrent or separate geometry processing.
 */
package es.udc.geosimplifier.model.util;

public final class GlobalNames {

	public final static int PROCESS_GEOMETRIES_CONCURRENTLY = 1;

	public final static int	PROCESS_GEOMETRIES_SEPARATELY = 2;
	
	
	private GlobalNames(){
		
	}
}
