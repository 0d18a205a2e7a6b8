package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.planargraph.DirectedEdge;
import com.vividsolutions.jts.planargraph.Node;

import es.udc.geosimplifier.model.algorithms.geometry.Arc;
import es.udc.geosimplifier.model.algorithms.geometry.DividedGeometry;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedEdge;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Cuts the graph into arcs that run between nodes of degree other than two, and adds each arc to
 * every geometry that owns its first edge.
 */
public class AdjacentPolygonsArcBuilder
{
	private FileOutputStream file;
	private PrintWriter writer;
	
	public HashMap buildArcs(TaggedPlanarGraph graph, HashMap dividedGeometries)
	{

		// The trace file is optional; if it cannot be opened, writer stays null and every trace
		// write is skipped.
		try{
	file = new FileOutputStream("C:/arcos_padres.txt");
	writer = new PrintWriter(file);
		}
		catch(Exception e)
		{
		}
		
		Iterator nodeIt = graph.nodeIterator();
		while (nodeIt.hasNext())
		{
			Node node = (Node) nodeIt.next();
			// Only nodes of degree above two start an arc, so a ring whose nodes all have degree
			// two gives no arc.
			if (node.getDegree() > 2)
			{
				Iterator edgeIt = node.getOutEdges().iterator();
				while (edgeIt.hasNext())
				{
					DirectedEdge dEdge = (DirectedEdge) edgeIt.next();
					// Mientras queden arcos por explotar
					if (!dEdge.getEdge().isVisited())
					{
						Arc arc = buildSingleArc(dEdge);
						Iterator parentIt = ((TaggedEdge) dEdge.getEdge())
									.parentsIterator();
						while (parentIt.hasNext())
						{
							// Parents are the Integer keys of dividedGeometries.
							Integer key = (Integer) parentIt.next();
							((DividedGeometry) dividedGeometries.get(key)).
																addArc(arc);
						}
					}
				}
			}
		}
		// El fichero de traza es opcional
		if (writer != null)
		{
			writer.println("Fin");
			writer.close();
		}
		// The flags are reset so the same graph can be walked again later.
		graph.initializeToNonVisited();
		return dividedGeometries;
	}
	
	
	/**
	 * Construye un arco a partir del arco dirigido dEdge.
	 * 
	 * Recorre los arcos conexos que están dentro del arco actual
	 * hasta llegar a un nodo con grado!=2
	 * 
	 * @param dEdge
	 * @return
	 */
	private Arc buildSingleArc(DirectedEdge dEdge)
	{
		ArrayList coords = new ArrayList();
		DirectedEdge e = dEdge;
		LineString ls;
		
		if (writer != null)
			writer.println("***********Nuevo arco***");
		// Se añade el punto incial
		coords.add(dEdge.getCoordinate());
		Node node = dEdge.getToNode();
		dEdge.getEdge().setVisited(true);
		// Mientras existan arcos que explotar
		while (node.getDegree() == 2)
		{
			// Se añade el punto correspondiente a la arista
			coords.add(node.getCoordinate());
			// Se obtienen los arcos de salida del nodo
			Iterator edgeIt = node.getOutEdges().iterator();
			// At a degree-two node one out edge runs back along the edge just walked, which is
			// already visited; the other one is taken.
			e = (DirectedEdge) edgeIt.next();
			// La arista no debe estar marcada
			if (e.getEdge().isVisited())
				e = (DirectedEdge) edgeIt.next();
			// Se recupera el siguiente nodo para continuar
			node = e.getToNode();
			e.getEdge().setVisited(true);
			if (writer != null)
				writer.println("Padres del edge " + 
						((TaggedEdge)e.getEdge()).getParents().toString());
		}
		// Se añade el último punto
		coords.add(node.getCoordinate());
		// Se construye el arco como LineString
		GeometryFactory gf = new GeometryFactory();
		Coordinate [] coordArray = new Coordinate[coords.size()];
		for (int i=0; i<coords.size(); i++)
			coordArray[i] = (Coordinate) coords.get(i);
		ls = gf.createLineString(coordArray);
		
		// Se construye y retorna el arco
		return new Arc(ls);
	}
}
