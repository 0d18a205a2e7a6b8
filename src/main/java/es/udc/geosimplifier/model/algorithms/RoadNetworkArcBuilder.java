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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Joins runs of graph edges into arcs shared by every geometry that owns them.
 */
public class RoadNetworkArcBuilder {

	/**
	 * Build arcs for a given graph.
	 * 
	 * @return a HashMap where DividedGeometry is the value and it key, the Integer parent index
	 */
	public HashMap buildArcs(TaggedPlanarGraph graph, HashMap dividedGeometries) {
		
		for (Iterator nodeIt = graph.nodeIterator(); nodeIt.hasNext(); )
		{								
			Node node = (Node) nodeIt.next();					
		
			for(Iterator edgeIt = node.getOutEdges().iterator(); edgeIt.hasNext(); )
			{								
				DirectedEdge dEdge = (DirectedEdge) edgeIt.next();
				
				// Edges already taken into an earlier arc are skipped, so each edge ends up in
				// exactly one arc.
				if(!dEdge.getEdge().isVisited()) {
					// Crear arco e introducirselo a todos los parent index del TaggedEdge
					Arc arc = buildSingleArc(dEdge); 
					
					for(Iterator parentIt = ((TaggedEdge)dEdge.getEdge()).parentsIterator(); parentIt.hasNext(); ) {
						Integer key = (Integer)parentIt.next();
						((DividedGeometry)dividedGeometries.get(key)).addArc(arc);
					}
				}
			}
		}
		
		return dividedGeometries;
	}


	/**
	 * Build a single arc from a DirectedEdge.
	 * 
	 * @param dEdge the DirectedEdge to start the arc building
	 */
	private Arc buildSingleArc(DirectedEdge dEdge) {
		ArrayList coords = new ArrayList();
		DirectedEdge e = dEdge;
		DirectedEdge lastEdge;
		// Starts at the edge's from-node coordinate.
		coords.add(dEdge.getCoordinate());
		Node node = dEdge.getToNode();
		dEdge.getEdge().setVisited(true);
		
		boolean addLastCoord = true;
		
		// Follow a path until reaching a node with degree != 2 or an edge with different parents
		while (node.getDegree()==2) {
			coords.add(node.getCoordinate());
			Iterator edgeIt = node.getOutEdges().iterator();
			lastEdge = e;
			e = (DirectedEdge) edgeIt.next();
			
			// At a degree-2 node one out-edge leads back along the visited edge, so the other one
			// is taken.
			if(e.getEdge().isVisited())
				e = (DirectedEdge) edgeIt.next();
			
			// The arc also ends where the set of owners changes, or where a closed ring comes back
			// to its first edge. The node was already added above, so the last coordinate is not
			// added again.
			if(e.getEdge().isVisited() || !((TaggedEdge)e.getEdge()).sameParents((TaggedEdge)lastEdge.getEdge())) {
				addLastCoord = false;
				break;
			}
			
			// set as current node the next to-node
			node = e.getToNode();			
			
			// set line as visited and change current line
			e.getEdge().setVisited(true);			
		}
		
		// Add the last node of the arc
		if (addLastCoord)
			coords.add(node.getCoordinate());
		
		// Create the new arc
		GeometryFactory gf = new GeometryFactory();
		// Always holds at least 2 coordinates: the start plus either the node added in the loop or
		// the last node.
		Coordinate[] coordArray = new Coordinate[coords.size()];
		for (int i=0; i<coords.size(); i++)
			coordArray[i] = (Coordinate)coords.get(i);
		
		LineString ls = gf.createLineString(coordArray);
		
		return new Arc(ls);		
	}

}
