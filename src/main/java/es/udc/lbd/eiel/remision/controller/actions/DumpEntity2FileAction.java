/*
 * Exports all rows of one table in the municipal map schema to a text file named after it: execute
 * reads the rows through MapEntityDAO, ensures the directory exists and writes the rows there.
 */
package es.udc.lbd.eiel.remision.controller.actions;

import es.udc.lbd.eiel.remision.model.data.dao.MapEntityDAO;
import es.udc.lbd.eiel.remision.model.data.to.MapEntityTO;
import es.udc.lbd.eiel.util.configuration.GlobalNames;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.io.File;
import java.io.FileOutputStream;

public class DumpEntity2FileAction {
	
	private String entityName;
	private String filePath;
	
	/**
	 * Constructor del aciton. Dándole el nombre de la tabla y el nombre del fichero, salva la primera en la segunda
	 */
	public DumpEntity2FileAction(String entityName, String filePath) {
		super();
		this.entityName = entityName;
		this.filePath = filePath;
	}
	
	/**
	 * La acción
	 * @throws InternalErrorException
	 */
	public void execute() throws InternalErrorException {
		try {
			
			MapEntityDAO mapEntityDAO = new MapEntityDAO(GlobalNames.NOMBRE_ESQUEMA_MAP_MUNICIPAL);
			MapEntityTO mapEntityTO = mapEntityDAO.getEntityValues(entityName);
			// The file name is appended directly to the path, so the path must end in a backslash:
			// "C:\out" becomes "C:\out\".
			if (!filePath.endsWith("\\")) {
				filePath = filePath + "\\";
			}
			
			// mkdirs returns false when the directory already exists, so a false result is not an
			// error.
			boolean success = (new File(filePath)).mkdirs();
			if (success) {
			  System.out.println("Directory: "
			      + filePath + " created");
			}
			
			String fileName = entityName.toUpperCase() + ".TXT";
			// Separators in the entity name would redirect the path, so they are rejected; entity
			// "parcelas" gives PARCELAS.TXT.
			if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0) {
				throw new IllegalArgumentException("Nombre de entidad no válido: " + entityName);
			}
			FileOutputStream outFile = new FileOutputStream(filePath + fileName);
			try {
				mapEntityTO.writeToFile(outFile);
			} finally {
				outFile.close();
			}
		} catch (Exception e) {			
			// Every failure, the rejected name included, reaches callers as
			// InternalErrorException.
			throw new InternalErrorException(e);
		}

	}

}
