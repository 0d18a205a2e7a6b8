/*
 * Loads the delegate class by name once, when this class is initialised, and creates a new
 * delegate through reflection on every getDelegate call.
 */
package es.udc.lbd.eiel.remision.model.facade;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

public class RemisionFacadeDelegateFactory {
	
	private static final String DELEGATE_CLASS_NAME = 
		"es.udc.lbd.eiel.remision.model.facade.RemisionFacadeDelegate";
	
	private static final Class<?> delegateClass = getDelegateClass();
	
	private static Class<?> getDelegateClass(){
		
		Class<?> theClass = null;
		try {
			
			theClass = Class.forName(DELEGATE_CLASS_NAME);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return theClass;
	}
	
	public static RemisionFacadeDelegate getDelegate() throws InternalErrorException {
		try {
			// If loading failed, delegateClass is null and the resulting exception is wrapped in
			// InternalErrorException.
			return (RemisionFacadeDelegate) delegateClass.newInstance();
		} 
		catch(Exception e) {
			throw new InternalErrorException(e);
		}
	}

}
