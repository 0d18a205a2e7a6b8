package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;

import es.udc.geosimplifier.model.util.GeometryTypePreservator;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Realiza la simplificacion a cada geometria por separado.
 * Realiza uso del algoritmo de Douglas and Peucker
 */
public class DouglasPeuckerAlgorithm extends GeneralizationAlgorithm
{
	
	/**
	 * Tolerancia o cota de simplificación
	 */
	private double tolerance;
	
	/**
	 * Constructor que obtiene los parametros necesarios de la cadena
	 * de opciones del algoritmo
	 * @param options
	 */
	public DouglasPeuckerAlgorithm(String []options)
	{
		// options[0] must hold a number.
		tolerance = new Double(options[0]);
	}
	
	/**
	 * Se aplica el algoritmo de Douglas and Peucker sobre cada 
	 * geometria por separado. Para asegurar que se preserva el tipo
	 * se comprueba con cada geometria simplificada y se cambia su 
	 * naturaleza si se requiere
	 */
	public Collection simplify(ArrayList geometryVOs) 
	{
		ArrayList simplifiedGeometryVOs = new ArrayList();
		
		// Results are added in input order, so index i here matches index i of the input; the next
		// loop relies on this.
		for (int i=0; i<geometryVOs.size(); i++)
			simplifiedGeometryVOs.add(simplify((GeometryVO)geometryVOs.get(i)));
		
		for (int i=0; i<geometryVOs.size(); i++)
		{
			GeometryVO geom = (GeometryVO) geometryVOs.get(i);
			GeometryVO sGeom = (GeometryVO) simplifiedGeometryVOs.get(i);
			// Simplifying can change a geometry's type; it is converted back to the type of the
			// original at the same index.
			sGeom.setGeometry(GeometryTypePreservator.toSameType(
					geom.getGeometry(), sGeom.getGeometry()));
		}
		
		return simplifiedGeometryVOs;
	}
	
	/**
	 * Simplifica la geometria geometryVO segun la cota de simplificacion
	 * que tenga. Para ello utiliza el simplificador de Douglas and Peucker
	 * @param geometryVO
	 * @return
	 */
	public GeometryVO simplify(GeometryVO geometryVO)
	{
		// A new GeometryVO keeps the geoId; the input VO is not modified.
		return new GeometryVO (geometryVO.getGeoId(), 
				DouglasPeuckerSimplifier.simplify(geometryVO.getGeometry(),
									tolerance));
	}
}
