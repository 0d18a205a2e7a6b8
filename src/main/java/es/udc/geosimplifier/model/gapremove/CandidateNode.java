package es.udc.geosimplifier.model.gapremove;

import es.udc.geosimplifier.model.algorithms.planargraph.TaggedEdge;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CandidateNode{

	private TaggedNode node; //The reference node
	private ArrayList candidateEdges;
	
	
	public CandidateNode(TaggedNode node) {
		super();
		this.node = node;
		candidateEdges = new ArrayList();
	}
	
	public void addEdges(List<TaggedEdge> edges){
		Iterator it = edges.iterator();
		while (it.hasNext()){
			candidateEdges.add(new CandidateEdge((TaggedEdge)it.next(), node));
		}
	}
	
	/**
	 * Only the first edge that equals e is removed.
	 */
	public void removeEdge(TaggedEdge e){
		for (int i = 0; i < candidateEdges.size(); i++) {
			CandidateEdge ce = (CandidateEdge)candidateEdges.get(i);
			if (ce.getEdge().equals(e)){
				candidateEdges.remove(i);
				break;
			}
		}
	}
	
	// Remove incident edges on node from candidateEdges
	public void removeIncidentEdges(){
		// This clears edges touching the node, which would otherwise score distance zero.
		Collection incidentEdges = node.getIncidentEdges();
		Iterator i = incidentEdges.iterator();
		while (i.hasNext())
			removeEdge((TaggedEdge)i.next());
		
	}
	
	/**
	 * Returns the closest edge within gapTolerance, or null if the list is empty or none is close
	 * enough.
	 */
	public CandidateEdge getEdgeToSnapTo(double gapTolerance){
		// If empty collection, return null
		if (candidateEdges.size() == 0)
			return null;
		
		// Initialize data
		CandidateEdge finalEdge = (CandidateEdge)candidateEdges.get(0);
		// The first edge is taken before any tolerance check; the final check below rejects it if
		// it is too far.
		double finalMinDistance = finalEdge.getMinDistanceToNode();
		
			
		// Loop through all the candidate edges and return the closest edge
		for (int i = 1; i < candidateEdges.size(); i++) {
			CandidateEdge e = (CandidateEdge)candidateEdges.get(i);
			double minDistance = e.getMinDistanceToNode();
			// A distance equal to gapTolerance still counts as within tolerance. On equal
			// distances the earlier edge wins.
			if (! (minDistance > gapTolerance) ) //if > gaptolerance, distance should be infinite
				if (minDistance < finalMinDistance){
					finalEdge = e;
					finalMinDistance = minDistance;
				}
		}
		
		// If min distance is greater than GapTolerance, the point cannot be snapped
		if (finalMinDistance > gapTolerance)
			return null;
		
		return finalEdge;
	}
	
}
