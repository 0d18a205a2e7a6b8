/*
 * Holds the rows of one table in query order and renders them as text, one row per line, either as
 * a String or into a file stream.
 */
package es.udc.lbd.eiel.remision.model.data.to;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase con todos los registros (MapRow) de una entidad (tabla)
 */
public class MapEntityTO implements Serializable {
	
	private List<MapRowTO> rows = new ArrayList<MapRowTO>();

	public void addMapRowTO(MapRowTO mapRowTO) {
		this.rows.add(mapRowTO);		
	}

	public List<MapRowTO> getMapRows() {
		
		return this.rows;
	}

	public String toString() {
		String str = new String();
		
		for (int i = 0; i < this.rows.size(); i++) {
			MapRowTO mapRowTO = rows.get(i);
			str += mapRowTO.toString() + "\n";			
		}
		return str;
	};
	
	/**
	 * Escribe los datos en un fichero
	 * @param file
	 */
	public void writeToFile(FileOutputStream file) {
		
		// Closing the PrintWriter also closes the given stream, and println ends each line with
		// the platform separator rather than the "\n" used by toString.
		PrintWriter writer = new PrintWriter(file);
		
		for (int i = 0; i < this.rows.size(); i++) {
			MapRowTO mapRowTO = rows.get(i);
			writer.print(mapRowTO.toString());	
			writer.println();
		}
		writer.close();
		
	}	

}
