package es.udc.geosimplifier.model.algorithms;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.planargraph.DirectedEdge;
import com.vividsolutions.jts.planargraph.Node;

import es.udc.geosimplifier.model.algorithms.geometry.Arc;
import es.udc.geosimplifier.model.algorithms.geometry.DividedGeometry;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedEdge;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Like AdjacentPolygonsArcBuilder, but an arc may also pass a degree-three node whose two other
 * edges meet at a narrow angle, and a degree-two node where the geometries of the edges change
 * ends and starts arcs. Visited flags are left set after buildArcs.
 */
public class AdjacentPolygonsWithGapRemovingArcBuilder
{
	private double angleTolerance;
	private int gapsRemoved;
	
	public AdjacentPolygonsWithGapRemovingArcBuilder (double angleTolerance)
	{
		this.angleTolerance = angleTolerance;
		gapsRemoved = 0;
	}
	
	public HashMap buildArcs(TaggedPlanarGraph graph, HashMap dividedGeometries)
	{
		Iterator nodeIt = graph.nodeIterator();
		while (nodeIt.hasNext())
		{
			Node node = (Node) nodeIt.next();
			if (node.getDegree() > 2 || (node.getDegree() == 2 && !sameParents(
					(DirectedEdge) node.getOutEdges().getEdges().get(0),
					(DirectedEdge) node.getOutEdges().getEdges().get(1))))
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
							Integer key = (Integer) parentIt.next();
							((DividedGeometry) dividedGeometries.get(key)).
																addArc(arc);
						}
					}
				}
			}
		}
		return dividedGeometries;
	}
	
	/**
	 * Construye un arco a partir del arco dirigido dEdge.
	 * 
	 * Recorre los arcos conexos que están dentro del arco actual
	 * hasta llegar a un nodo con grado=3, o grado!=2
	 * 
	 * @param dEdge
	 * @return
	 */
	private Arc buildSingleArc(DirectedEdge dEdge)
	{
		ArrayList coords = new ArrayList();
		DirectedEdge e = dEdge, laste;
		LineString ls;
		
		// Se añade el punto inicial
		coords.add(dEdge.getCoordinate());
		// Se marca la arista inicial
		Node node = dEdge.getToNode();
		dEdge.getEdge().setVisited(true);
		
		// Hay que ver si el nodo es de grado 2 o de grado 3
		while (node.getDegree()<=3)
		{
			if (node.getDegree() == 2)
			{
				// Se añade el punto correspondiente a la arista
				coords.add(node.getCoordinate());
				// Obtiene la siguiente arista
				laste = e;
				e = getNextNonVisitedEdge(node);
				// The arc ends here when every edge at this node is already visited, or when the
				// next edge belongs to other geometries.
				if (e != null && sameParents(e, laste))
				{
					// Se recupera el siguiente nodo para continuar
					node = e.getToNode();
					e.getEdge().setVisited(true);
				}
				else 
					break;
			}
			// A gap whose branches are already in other arcs is not skipped again.
			else if ((node.getDegree() == 3) && getNextNonVisitedEdge(node) != null &&
						isGap((TaggedEdge)e.getEdge(), node, angleTolerance))
			{
				e = skipGap (coords, node);
				node = e.getToNode();
			}
			else
				// Not(grado==2) o not(grado==3&&tieneGap)
				break;
		}
		// Nodo de grado !=2 || grado==3 && !tieneGap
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
	
	
	private boolean isGap (TaggedEdge edge, Node node, double angleTolerance)
	{
		DirectedEdge [] edges = new DirectedEdge[2];
		DirectedEdge e1,e2;
		Node n1, n2;
		LineSegment seg1, seg2;
		double angle;
		
		// Degrees to radians, e.g. 10 becomes about 0.1745. Only the local copy changes.
		angleTolerance *= Math.PI/180;
		int count=0;
		Iterator edgeIt = node.getOutEdges().iterator();

		// Se recuperan las dos arsitas que definen el ángulo
		while (edgeIt.hasNext())
		{
			DirectedEdge e;
			if (!(e = (DirectedEdge) edgeIt.next()).getEdge().equals(edge))
				try
				{
					edges[count++] = e;
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
		}
		if (count != 2)
			return false;
		
		e1 = edges[0];
		e2 = edges[1];
		// Se crean los segmentos de línea necesarios
		n1 = e1.getToNode();
		n2 = e2.getToNode();
		seg1 = new LineSegment(node.getCoordinate(), n1.getCoordinate());
		seg2 = new LineSegment(node.getCoordinate(), n2.getCoordinate());
		// Angle.diff gives the unsigned angle between the two directions, from 0 to pi. For
		// example, 5 degrees with a tolerance of 10 counts as a gap.
		angle = Angle.diff (seg1.angle(), seg2.angle());
		if (angle < angleTolerance)
			return true;
		else
			return false;
	}
	
	/**
	 * The first unvisited branch becomes part of the arc. The second branch is marked visited
	 * without keeping its points, so neither branch becomes an arc of its own. The edge returned
	 * leads to the node one edge past where the branches meet, or, when that edge is already in
	 * another arc, to the meeting node itself, where the arc then ends.
	 */
	private DirectedEdge skipGap (ArrayList coords, 
						Node node)
	{
		Node n = node;
		DirectedEdge e, laste = null;
		
		do
		{
			coords.add(n.getCoordinate());
			e = getNextNonVisitedEdge(n);
			n = e.getToNode();
			e.getEdge().setVisited(true);
			
		}while (n.getDegree() == 2);
			
		coords.add(n.getCoordinate());
		// Se marca el gap como visitado
		e = getNextNonVisitedEdge(node);
		// Se recorre el tramo asociado al gap
		do
		{
			e.getEdge().setVisited(true);
			n = e.getToNode();
			laste = e;
			e = getNextNonVisitedEdge(n);
		} while (n.getDegree() == 2);
		gapsRemoved++;
		if (e == null)
		{
			// El punto de encuentro ya está en coords y el arco termina en él
			coords.remove(coords.size() - 1);
			return laste;
		}
		e.getEdge().setVisited(true);
		return e;
	}
	
	/**
	 * Tells if both edges belong to the same geometries.
	 */
	private boolean sameParents(DirectedEdge e1, DirectedEdge e2)
	{
		return ((TaggedEdge) e1.getEdge()).sameParents((TaggedEdge) e2.getEdge());
	}
	
	/**
	 * Returns the first out edge whose edge is not visited, or null if all are visited.
	 */
	public DirectedEdge getNextNonVisitedEdge(Node n)
	{
	    DirectedEdge e=null;
	    
	    for (Iterator i = n.getOutEdges().iterator(); i.hasNext();) 
	    {
	        e = (DirectedEdge) i.next();
	        if (!e.getEdge().isVisited())
	        	break;
	        else
	        	e = null;
	    }
	    return e;
	}
}
