package es.udc.lbd.eiel.util.exceptions;

/**
 * Error interno (base de datos, ficheros, configuración). Encapsula la excepción que lo causó; el
 * mensaje es el de esa causa, con su clase.
 */
public class InternalErrorException extends Exception {

	public InternalErrorException(Exception exception) {
		super(exception);
	}

}
