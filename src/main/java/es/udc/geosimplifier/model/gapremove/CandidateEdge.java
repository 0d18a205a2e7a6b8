/*
 * Measures how one reference node relates to one edge, as used when choosing where to snap a node.
 * The perpendicular distance and the distances to both end points are computed once in the
 * constructor. Whether the node's projection falls strictly inside the segment then picks the
 * closest target: the edge itself, or its nearer end point. For any edge, exactly one of the three
 * minimum-distance predicates is true.
 */
package es.udc.geosimplifier.model.gapremove;

import es.udc.geosimplifier.model.algorithms.planargraph.TaggedEdge;
import es.udc.geosimplifier.model.algorithms.planargraph.TaggedNode;

public class CandidateEdge{

	// Store the distances from the reference node to the edge and its end points
	private TaggedNode node; //The reference node
	private TaggedEdge edge; 
	private double distancePerpendicular;
	private double distanceToP0;
	private double distanceToP1;
	
	public CandidateEdge(TaggedEdge edge, TaggedNode node) {
		super();
		this.edge = edge;
		this.node = node;
		//TODO un metodo que obtiene la distancia tanto de p0,p1,proyeccion es mas eficiente
		this.distancePerpendicular = node.distancePerpendicular(edge);
		// End points come from the first directed edge, so P0 is its from-node and P1 its to-node,
		// the same convention getP0 and getP1 use.
		this.distanceToP0 = node.distance((TaggedNode)edge.getDirEdge(0).getFromNode());
		this.distanceToP1 = node.distance((TaggedNode)edge.getDirEdge(0).getToNode());
	}
		
	public TaggedNode getP0(){
		return (TaggedNode)edge.getDirEdge(0).getFromNode();
	}
		
	public TaggedNode getP1(){
		return (TaggedNode)edge.getDirEdge(0).getToNode();
	}
	
	public TaggedNode projection() {
		return new TaggedNode(edge.getLineSegment().project(node.getCoordinate()));
	}
	
	public boolean projectionLiesInside(){
		double projectionFactor = edge.getLineSegment().projectionFactor(node.getCoordinate());
		// A factor of exactly 0 or 1 puts the projection on an end point, and that case counts as
		// outside. For example, 0.5 is inside and 1.0 is not.
		if (projectionFactor > 0 && projectionFactor < 1)
			return true;
		else
			return false;
	}
	
	public TaggedEdge getEdge() {
		return edge;
	}

	public double getDistanceToP0() {
		return distanceToP0;
	}

	public double getDistanceToP1() {
		return distanceToP1;
	}

	public double getDistancePerpendicular() {
		return distancePerpendicular;
	}
	
	public double getMinDistanceToNode() {
		if (projectionLiesInside())
			return distancePerpendicular;
		else {
			// On equal distances P1 is taken, which matches the <= test in p1HasMinDistanceToNode.
			if (distanceToP0 < distanceToP1)
				return distanceToP0;
			else
				return distanceToP1;
		}
	}
	
	public boolean p0HasMinDistanceToNode(){
		if (!projectionLiesInside() && distanceToP0 < distanceToP1)
			return true;
		else
			return false;
	}
	
	public boolean p1HasMinDistanceToNode(){
		if (!projectionLiesInside() && distanceToP1 <= distanceToP0)
			return true;
		else
			return false;
	}
	
	public boolean edgeHasMinDistanceToNode(){
		if (projectionLiesInside())
			return true;
		else
			return false;
	}
	
}
