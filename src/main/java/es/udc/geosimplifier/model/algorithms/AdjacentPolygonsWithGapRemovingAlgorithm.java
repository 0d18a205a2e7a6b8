package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.precision.SimpleGeometryPrecisionReducer;

import es.udc.geosimplifier.model.algorithms.geometry.AuxiliaryGeometry;
import es.udc.geosimplifier.model.algorithms.geometry.DividedPolygon;
import es.udc.geosimplifier.model.algorithms.geometry.MultiDividedPolygon;
import es.udc.geosimplifier.model.algorithms.geometry.NotDivided;
import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;
import es.udc.geosimplifier.model.gapremove.GapRemover;
import es.udc.geosimplifier.model.gapremove.cache.GraphCache;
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
public class AdjacentPolygonsWithGapRemovingAlgorithm 
											extends GeneralizationAlgorithm 
{	
	/**
	 * Tolerancia o cota de simplificación
	 */
	private double tolerance;
	
	private double gapTolerance;
	
	/**
	 * Coordinates are rounded to a grid of 1/1,000,000 units, e.g. 1.23456789 becomes 1.234568.
	 */
	private static final double PRECISION_REDUCTION_SCALE=1E6;
	private boolean precisionReduction = true;
	private GraphCache graphCache;
	
	/**
	 * Constructor que obtiene los parametros necesarios de la cadena
	 * de opciones del algoritmo
	 * @param options
	 */
	public AdjacentPolygonsWithGapRemovingAlgorithm (String []options)
	{
		tolerance = new Double(options[0]);
		// Both options are required: options[0] is the simplification tolerance and options[1] is
		// the gap tolerance.
		gapTolerance = new Double(options[1]);
		graphCache = GraphCache.getInstance();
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
		GeometryVO geomVO = null;
		AuxiliaryGeometry auxGeom = null;
		
		// The rounded geometries replace those in the caller's GeometryVOs, so the caller sees the
		// change. Rounding comes first, so the graph is built from rounded coordinates.
		if (precisionReduction)
		{
			// Se reducen las precisiones
			PrecisionModel pm = new PrecisionModel(PRECISION_REDUCTION_SCALE);
				SimpleGeometryPrecisionReducer pr;
				pr = new SimpleGeometryPrecisionReducer(pm);
				for (int i=0; i<geometryVOs.size(); i++)
				{
					geomVO = (GeometryVO) geometryVOs.get(i);
					geomVO.setGeometry(pr.reduce(geomVO.getGeometry()));
					geometryVOs.set(i, geomVO);
				}
		}
		try
		{
			auxGeoms = createAuxGeometries(geometryVOs,
					simpleGeoms, dividedGeoms);

			TaggedPlanarGraph graph;
			// The graph is built and cleaned of gaps only when the shared cache is empty. Later
			// calls reuse it, ignore simpleGeoms and gapTolerance, and rely on edge parents keyed
			// in the order of the first call, so their input must come in the same order.
			if (graphCache.getGraph() == null)
			{
				graph = new TaggedPlanarGraph(simpleGeoms);
				GapRemover gr = new GapRemover(graph, gapTolerance);
				// Gaps are removed before degree-one nodes are pruned.
				gr.removeGaps();
				graph.removeNodesOfDegreeOne();
				graphCache.setGraph(graph);
			}
			else
				graph = graphCache.getGraph();

			AdjacentPolygonsArcBuilder arcBuilder 
					= new AdjacentPolygonsArcBuilder();
			// The plain arc builder is used here because gaps were already removed from the graph.
			// It resets the visited flags, so the cached graph can be walked again on the next
			// call.
			dividedGeoms = arcBuilder.buildArcs(graph, dividedGeoms);
			
            Iterator i=auxGeoms.iterator();
            while (i.hasNext())
            {
            	auxGeom = (AuxiliaryGeometry) i.next();
            	try
            	{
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
		int key=0;
		
		for (java.util.Iterator i = intersectGeomVOs.iterator(); i.hasNext();)
		{
			geomVO = (GeometryVO) i.next();
			geom = geomVO.getGeometry();
			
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
