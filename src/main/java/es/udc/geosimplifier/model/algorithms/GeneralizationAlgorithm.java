package es.udc.geosimplifier.model.algorithms;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Clase abstracta que define las operaciones y tipo de datos 
 * necesarios para realizar la simplificacion de un conjunto
 * de geometrias mediante un algoritmo de generalización
 */
public abstract class GeneralizationAlgorithm 
{
	/**
	 * Aplica el algoritmo de generalización al conjunto de geometrias
	 * geometryVOs. Devuelve una colección con el mismo número de geometrías
	 * y con el mismo orden de la recibida, 
	 * 
	 */
	public abstract Collection simplify(ArrayList geometryVOs);
}
