package es.udc.lbd.eiel.util.exceptions;

/**
 * Excepción de la lógica de negocio: la operación no se puede completar con los datos dados.
 */
public class ModelException extends Exception {

	public ModelException(String message) {
		super(message);
	}

}
