package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import es.udc.geosimplifier.model.algorithms.geometry.AuxiliaryGeometry;
import es.udc.geosimplifier.model.algorithms.geometry.DividedPolygon;
import es.udc.geosimplifier.model.algorithms.geometry.MultiDividedPolygon;
import es.udc.geosimplifier.model.algorithms.geometry.NotDivided;
import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * Simplifica un conjunto de poligonos aplicando una tolerancia con respecto al
 * grafo original, de manera que simplifica cada poligono, y sustituye los puntos
 * resultantes por los del grafo original (dados por la division de las geometrias)
 * 
 */
public class AdjacentPolygonsAlgorithm extends GeneralizationAlgorithm 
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
	public AdjacentPolygonsAlgorithm(String []options)
	{
		// options[0] must hold a number; an empty array or a non-numeric text throws here, before
		// any geometry is read.
		tolerance = new Double(options[0]);
	}
	
	/**
	 * Este algoritmo divide las geometrias en su contexto, dependiendo de si 
	 * son poligonos normales o multipoligonos. 
	 * 
	 * Se simplifica cada geometria sin tener en cuenta sus vecinos, y luego
	 * se sustituyen los puntos resultantes con los puntos originales dados por 
	 * la division en arcos
	 */	
	public Collection simplify(ArrayList geometryVOs) 
	{	
		System.out.println("Se van a simplificar " + geometryVOs.size() 
				+ "geometrias");
		ArrayList simplifiedGeometryVOs = new ArrayList();
		// Coleccion de geometrias simples auxiliares
		Collection auxGeoms = new ArrayList();
		// Conjunto de geometrias visto como una sola
		Collection simpleGeoms = new ArrayList(); 
		// Conjunto de geometrias originales en arcos
		HashMap dividedGeoms = new HashMap();
		AuxiliaryGeometry auxGeom = null;
		
		try
		{
			System.out.println("Creando estructura de geometrias auxiliares");
			auxGeoms = createAuxGeometries(geometryVOs,
					simpleGeoms, dividedGeoms);

			System.out.println("Creación del grafo con todas las geometrías");
			System.out.flush();
			TaggedPlanarGraph graph = new TaggedPlanarGraph(simpleGeoms);
			// Done before arcs are built, because arc walks start only at nodes of degree greater
			// than two.
			graph.removeNodesOfDegreeOne();

			System.out.println("División de las geometrias en arcos");
			System.out.flush();
			AdjacentPolygonsArcBuilder arcBuilder 
					= new AdjacentPolygonsArcBuilder();
			// The arcs are attached to the same DividedPolygon objects held in auxGeoms, so this
			// step must come before the simplification loop below.
			dividedGeoms = arcBuilder.buildArcs(graph, dividedGeoms);
			
			System.out.println("Simplificando los arcos");
			System.out.flush();
			
			int count=0;
            Iterator i=auxGeoms.iterator();
            while (i.hasNext())
            {
            	auxGeom = (AuxiliaryGeometry) i.next();
            	// A geometry that cannot be rebuilt ends the run, so the result never holds fewer
            	// geometries than the input.
            	try
            	{
            		System.out.println(
            				"Simplificando geometria auxiliar " + count++);

            		System.out.flush();
            		auxGeom.simplify(tolerance);
            		simplifiedGeometryVOs.add(auxGeom.toGeometryVO());
            	}
            	catch(NotRebuildabeGeometryException e)
            	{
            		throw new RuntimeException(e);
            	}
            }
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return simplifiedGeometryVOs;		
	}
	
	/**
	 * Crea las geometrias auxiliares necesarias para la simplificación
	 * @param intersectGeomVOs
	 * @param simpleGeoms
	 * @param dividedGeoms
	 * @return
	 */
	private ArrayList createAuxGeometries(ArrayList intersectGeomVOs,
			Collection simpleGeoms, HashMap dividedGeoms)
	{
		ArrayList auxGeometries = new ArrayList();
		DividedPolygon dp = null;
		MultiDividedPolygon mdp = null;
		GeometryVO geomVO = null;
		Geometry geom = null;
		// Keys count simple polygons in the order they are added to simpleGeoms; the arc builder
		// finds an edge's parents through these keys, so both must stay in step.
		int key=0;
		
		for (java.util.Iterator i = intersectGeomVOs.iterator(); i.hasNext();)
		{
			geomVO = (GeometryVO) i.next();
			geom = geomVO.getGeometry();
			
 			// A polygon gives one graph input and one key, and a multipolygon gives one of each
 			// per part. Any other type is kept as NotDivided and never enters the graph.
 			if (geom instanceof Polygon)
			{
				dp = new DividedPolygon((Polygon)geom, geomVO.getGeoId());
				dp.setGeoId(geomVO.getGeoId());
				auxGeometries.add(dp);
				simpleGeoms.add(geom);
				dividedGeoms.put(new Integer(key), dp);
				key++;
			}
			else if (geom instanceof MultiPolygon)
			{
				mdp = new MultiDividedPolygon ((MultiPolygon) geom,
						geomVO.getGeoId());
				mdp.setGeoId(geomVO.getGeoId());
				auxGeometries.add(mdp);
				for (int j = 0; j < geom.getNumGeometries(); j++)
				{
					simpleGeoms.add(geom.getGeometryN(j));
					// The key maps to the part of mdp, not to mdp itself, so arcs are added to
					// that part.
					dividedGeoms.put(new Integer(key), mdp.getGeometryN(j));
					key++;
				}
			}
			else
				auxGeometries.add(new NotDivided(geom, geomVO.getGeoId()));
		}
		return auxGeometries;
	}
}
