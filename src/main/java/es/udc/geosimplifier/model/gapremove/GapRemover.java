package es.udc.geosimplifier.model.gapremove;

import com.vividsolutions.jts.index.quadtree.Quadtree;
import com.vividsolutions.jts.planargraph.DirectedEdge;

import es.udc.geosimplifier.model.algorithms.planargraph.TaggedEdge;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedNode;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Snaps degree-2 nodes onto nearby edges. Deleted elements are only marked until removeGaps ends.
 */
public class GapRemover {
	private TaggedPlanarGraph graph;
	private Quadtree index;
	private double gapTolerance;
	private int gapsFixedNodeToNode = 0;
	private int gapsFixedEdgeToNode = 0;
	
	public GapRemover(TaggedPlanarGraph graph, double gapTolerance){
		this.graph = graph;
		this.gapTolerance = gapTolerance;
		// The index is built once. Snap methods insert new edges, and marked edges stay in the
		// index, so queries filter them out.
		createIndex(graph);
	}
	
	private void createIndex(TaggedPlanarGraph graph){
		index = new Quadtree();
		TaggedEdge e;
		for (Iterator i = graph.edgeIterator(); i.hasNext();){
			e = (TaggedEdge)i.next();
			index.insert(e.getEnvelope(), e);
		}
	}
	
	public TaggedPlanarGraph removeGaps(){
	    // To avoid ConcurrentModificationException
		ArrayList nodes = new ArrayList(graph.getNodes());

		// Iterate every 2-degree node in the graph
		for (int i = 0; i < nodes.size(); i++) {
			TaggedNode node = (TaggedNode)nodes.get(i);
			// Marked edges do not count, so nodes left by earlier snaps are judged by their live
			// edges.
			if (node.getDegreeWithoutMarked() == 2)
				process(node);
			
		}
		
		// Delete marked elements
		graph.removeMarkedEdges();
		graph.removeMarkedNodes();
		
		
		return graph;
	}
	
	private void process (TaggedNode node){
		// ---------------------
		// Find edges in tolerance zone
		// ---------------------
		CandidateNode candidateNode = new CandidateNode(node);			
		// The query matches bounding boxes only; the exact distance test happens in
		// getEdgeToSnapTo.
		List queryEdges = index.query(node.getEnvelopeAtDistance(gapTolerance));
	
		// Avoid snapping to same parents
		Iterator it = node.getIncidentEdges().iterator();
		queryEdges = discardMarkedEdges(queryEdges);
		// Degree 2 guarantees next() succeeds. Only the first incident edge's parents are used for
		// the filter.
		queryEdges = discardSameParentEdges(queryEdges, (TaggedEdge)it.next());

		// Iterate the candidate edges 
		// getEdgeToSnapTo automatically discards every edge out of tolerance zone
		candidateNode.addEdges(queryEdges);
		CandidateEdge cEdge = candidateNode.getEdgeToSnapTo(gapTolerance);
		
		// If there is no candidate edge, nothing to snap
		if (cEdge == null)
			return;

		// Snap to the edge, or to the nearest of its end points
		if (cEdge.edgeHasMinDistanceToNode())
			snapEdgeToNode(cEdge.getEdge(), node);
		else if (cEdge.p0HasMinDistanceToNode())
			snapNodeToNode(node, cEdge.getP0());
		else
			snapNodeToNode(node, cEdge.getP1());
	}
	
	private List discardMarkedEdges(List edges){
		List newEdges = new ArrayList();
		TaggedEdge te;
		for (int i = 0; i < edges.size(); i++) {
			te = (TaggedEdge) edges.get(i);
			if (!te.isMarked())
				newEdges.add(te);
		}
		return newEdges;
	}

	private List discardSameParentEdges(List edges, TaggedEdge e){
		List newEdges = new ArrayList();
		TaggedEdge te;
		for (int i = 0; i < edges.size(); i++) {
			te = (TaggedEdge) edges.get(i);
			if (!te.equalsAnyParent(e))
				newEdges.add(te);
		}
		return newEdges;
	}

	
	
	/**
	 * node1 needs two out edges that are not marked, and only those two are used; edges marked by
	 * an earlier snap are passed over. Edges that would end at node2's coordinate are skipped.
	 */
	public void snapNodeToNode(TaggedNode node1, TaggedNode node2){

					
		// Create the 2 new edges from the 2 nodes found
		TaggedEdge ne1=null;
		TaggedEdge ne2=null;

		Iterator i = node1.getOutEdges().iterator();
		DirectedEdge oe1 = nextNonMarkedEdge(i);
		DirectedEdge oe2 = nextNonMarkedEdge(i);

		if (node2.getCoordinate().compareTo(oe1.getToNode().getCoordinate()) != 0){
			ne1 = graph.addNonRepeatedEdge(node2, (TaggedNode)oe1.getToNode(), ((TaggedEdge) oe1.getEdge()).getParents());
			index.insert(ne1.getEnvelope(), ne1);
		}
		if (node2.getCoordinate().compareTo(oe2.getToNode().getCoordinate()) != 0){
			ne2 = graph.addNonRepeatedEdge(node2, (TaggedNode)oe2.getToNode(), ((TaggedEdge) oe2.getEdge()).getParents());
			index.insert(ne2.getEnvelope(), ne2);
		}

		//Actually delete nodes and edges (mark them as deleted)
		node1.setMarked(true);
		oe1.getEdge().setMarked(true);
		oe2.getEdge().setMarked(true);
		
		gapsFixedNodeToNode++;
	}
		
	private DirectedEdge nextNonMarkedEdge(Iterator i){
		DirectedEdge de = (DirectedEdge)i.next();
		while (de.getEdge().isMarked())
			de = (DirectedEdge)i.next();
		return de;
	}
		
	/**
	 * Splits edge at node into node–from and node–to edges.
	 */
	public void snapEdgeToNode(TaggedEdge edge, TaggedNode node){
		// Create the 2 new edges from the 2 nodes found
		TaggedEdge ne1=null;
		TaggedEdge ne2=null;
		ne1 = graph.addNonRepeatedEdge(node, (TaggedNode)edge.getDirEdge(0).getFromNode(), edge.getParents());
		index.insert(ne1.getEnvelope(), ne1);
		ne2 = graph.addNonRepeatedEdge(node, (TaggedNode)edge.getDirEdge(0).getToNode(), edge.getParents());
		index.insert(ne2.getEnvelope(), ne2);
				
		// Delete the edge (mark it as deleted)
		if (! ne1.equals(edge) && ! ne2.equals(edge))
			edge.setMarked(true);

		gapsFixedEdgeToNode++;
	}
	
	public int getGapsFixedEdgeToNode() {
		return gapsFixedEdgeToNode;
	}
	
	public int getGapsFixedNodeToNode() {
		return gapsFixedNodeToNode;
	}
		

}
