/*
 * Converts between text of space-separated "x,y" pairs and JTS coordinates, using the same format
 * in both directions, and reverses coordinate arrays into a new array.
 */
package es.udc.geosimplifier.model.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;

import java.util.StringTokenizer;

public class CoordinatesHelper {

	
	public static CoordinateList stringToCoordinateList(String strCoordinates){
		
		
		CoordinateList coordinates = new CoordinateList();
		
		
		StringTokenizer st = new StringTokenizer(strCoordinates, " ");
		
		while (st.hasMoreTokens()){
			String point =st.nextToken();
			// Each token needs at least two comma-separated numbers: "1.5,2 3,4" gives (1.5,2) and
			// (3,4); values after y are ignored, and a missing y throws NoSuchElementException.
			StringTokenizer st2 = new StringTokenizer(point, ",");
			double xCoord = Double.parseDouble(st2.nextToken());
			double yCoord = Double.parseDouble(st2.nextToken());
			
			// The true flag allows repeated points, so consecutive duplicates are kept.
			coordinates.add(new Coordinate(xCoord,yCoord),true);
		}
		

		return coordinates;
		
	}
	
	
	public static String coordinatesToString(Coordinate[] coordinates){
		
		String coordinatesString = new String();
		// Requires at least one coordinate; an empty array throws ArrayIndexOutOfBoundsException.
		Coordinate coord = coordinates[0];
		
		coordinatesString += coord.x +","+coord.y;
		
		for (int i = 1; i<coordinates.length;i++){
			coord = coordinates[i];
			coordinatesString += " "+coord.x +","+coord.y;
		}
		
		return coordinatesString;
		
	}
	
	/**
	 * Reverses the Coordinates array.
	 * 
	 * @param coordinates The array to reverse
	 * @return The reversed array
	 */
	public static Coordinate[] reverseCoordinateArray(Coordinate[] coordinates){
		
		int size = coordinates.length;
		
		Coordinate[] coordAux = new Coordinate[size];
		
		for (int i = 0; i< size; i++){
			coordAux[size - i - 1] = coordinates[i];
		}
		
		return coordAux;
	}
}
