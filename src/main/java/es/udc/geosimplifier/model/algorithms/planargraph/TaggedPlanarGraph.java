package es.udc.geosimplifier.model.algorithms.planargraph;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.planargraph.DirectedEdge;
import com.vividsolutions.jts.planargraph.Edge;
import com.vividsolutions.jts.planargraph.PlanarGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Planar graph in which each edge lists the indexes of the input geometries that contain it, so
 * shared boundaries are stored once.
 */
public class TaggedPlanarGraph extends PlanarGraph {
  
  public TaggedPlanarGraph(Collection geometries) {
    buildGraph(geometries);
  }
  
  /** Graph building. Each edge is constituted by a consecutive pair of coordinates and each vertice by a coordinate.
   *
   *
   * @param geometries Geometry Collection to be treated.
   */
  public void buildGraph(Collection geometries) {
    Iterator it = geometries.iterator();
    // A parent index is the geometry's position in the collection's iteration order.
    int parentIndex = 0;
    while (it.hasNext()) {
      Geometry geom = (Geometry) it.next();
      LineString ls = null;
      // Only a polygon's exterior ring is used; holes add no edges.
      if (geom instanceof Polygon) ls = ((Polygon) geom).getExteriorRing();
      else
      if (geom instanceof LineString) ls = (LineString) geom;
      else
      throw new IllegalArgumentException("Collection elements different than Polygon or LineString");
      
      // A line of n points gives n-1 segments; a closed square of 5 points gives 4 edges.
      for (int i = 0; i < ls.getNumPoints() - 1; i++)
      {
        Coordinate c1 = ls.getCoordinateN(i);
        Coordinate c2 = ls.getCoordinateN(i + 1);
        
        TaggedNode n1 = addNonRepeatedNode(c1);
        TaggedNode n2 = addNonRepeatedNode(c2);
        // A repeated consecutive coordinate would make a zero-length edge, so it is skipped, but
        // its node is still added.
        if (n1.getCoordinate().compareTo(n2.getCoordinate())!=0) addNonRepeatedEdge(n1, n2, parentIndex);  
      }
      parentIndex++;
    }
  }
  
  
  /** Checks if a node has been added previously and returns a reference to it, otherwise it create and add a new node.
   *
   * @param coord Coordinate of the node to be created or referenced
   * @return Reference to the node
   */
  public TaggedNode addNonRepeatedNode(Coordinate coord) {
  
    TaggedNode n; 
    // Lookup is by coordinate, so equal coordinates from different geometries share one node.
    if ((n = (TaggedNode) findNode(coord)) == null) 
    {
      n = new TaggedNode(coord);
      add(n);
    }
    return n;
  }
  
  /**
   * Adds each parent in turn. With an empty list it returns null and creates no edge.
   */
  public TaggedEdge addNonRepeatedEdge(TaggedNode n1, TaggedNode n2, ArrayList parents) {
    TaggedEdge e = null;
    int parentsSize = parents.size();
    for (int i = 0; i < parentsSize; i++) {
      e = addNonRepeatedEdge(n1, n2, ((Integer) parents.get(i)).intValue());
    }
    return e;
  }
  
  
  /** Checks if an edge has been added previously and add the possible new parent, otherwise creates and adds new edge..
   *
   * @param n1
   * @param n2
   * @param parentIndex, index of a parent which the new edge has
   * @return
   */
  public TaggedEdge addNonRepeatedEdge(TaggedNode n1, TaggedNode n2, int parentIndex) {
     
    TaggedEdge edge = null;
    Collection edgesBetween;
    // getEdgesBetween ignores direction, so a segment traced backwards by another geometry reuses
    // the edge and gains the new parent.
    if ((edgesBetween = TaggedNode.getEdgesBetween(n1, n2)).size() != 0) 
    {
      Iterator edgeIt = edgesBetween.iterator();
      while (edgeIt.hasNext()) 
      {
        edge = (TaggedEdge) edgeIt.next();
        edge.addParent(parentIndex);
      }
      return edge;
    } else {
      // The first directed edge runs n1 to n2 and follows the edge direction; the second is its
      // reverse.
      DirectedEdge de1 = new DirectedEdge(n1, n2, n2.getCoordinate(), true);
      DirectedEdge de2 = new DirectedEdge(n2, n1, n1.getCoordinate(), false);
      
      edge = new TaggedEdge(de1, de2);
      edge.addParent(parentIndex);
      
      add(edge);
    
    }
    return edge;
  }
  
  
  /**
   * Unlike addNonRepeatedEdge, add() is not called, so the directed edges are not attached to the
   * nodes. The parent list object is shared, not copied.
   */
  private TaggedEdge createEdge(TaggedNode n1, TaggedNode n2, ArrayList parents) {
    
    TaggedEdge edge = null;
    DirectedEdge de1 = new DirectedEdge(n1, n2, n2.getCoordinate(), true);
    DirectedEdge de2 = new DirectedEdge(n2, n1, n1.getCoordinate(), false);
    
    edge = new TaggedEdge(de1, de2);
    edge.setParents(parents);
    return edge;
  }
  
  /**
   * Returns a new list and leaves the visited flags unchanged.
   */
  public Collection getNonVisitedEdges() {
    Collection nonVisitedEdges = new ArrayList();
    Iterator i = edges.iterator();
    while (i.hasNext()){
      Edge edge = (Edge) i.next();
      if (!edge.isVisited()) nonVisitedEdges.add(edge);
    }
    return nonVisitedEdges;
  }
  
  /** Splits the edges that cross each other at their intersection point,
   * replacing the split edges with the new ones in the edge list.
   */
  public void addEdgeIntersections() {
    
    // Works on a copy because split edges are appended during the loop. The bound grows, so new
    // halves are also tested against later edges.
    ArrayList edgesCopy = new ArrayList(this.edges);
    
    for (int i = 0; i < edgesCopy.size(); i++)
    {
      System.out.println("Edges intersection -> Edge = :" + i);
      TaggedEdge edge1 = (TaggedEdge) edgesCopy.get(i);
      // Marked edges have already been split and are skipped.
      if (!edge1.isMarked())
      {
        LineSegment ls1 = new LineSegment(edge1.getDirEdge(0).getFromNode().getCoordinate(), 
                edge1.getDirEdge(0).getToNode().getCoordinate());
        
        // Once edge1 is split its halves, appended to the list, are tested instead.
        for (int j = i + 1; j < edgesCopy.size() && !edge1.isMarked(); j++) 
        {
          TaggedEdge edge2 = (TaggedEdge) edgesCopy.get(j);
          if(!edge2.isMarked())
          {
            LineSegment ls2 = new LineSegment(edge2.getDirEdge(0).getFromNode().getCoordinate(), 
                edge2.getDirEdge(0).getToNode().getCoordinate());
            
            // Topologically equal segments are not split.
            if (!ls1.equalsTopo(ls2))
            {
              Coordinate intersection = ls1.intersection(ls2);
              TaggedNode intersNode;
              
              // A crossing that is an end point of both segments, such as a shared node, causes no
              // split; any other crossing splits the edges it lies inside of.
              if (intersection != null && !((intersection.equals2D(ls1.p0) || intersection.equals2D(ls1.p1))
                  && (intersection.equals2D(ls2.p0) || intersection.equals2D(ls2.p1)))) 
              {
                intersNode = addNonRepeatedNode(intersection);
                
                if (intersection.equals2D(ls1.p0) || intersection.equals2D(ls1.p1))
                {
                  edge2.setMarked(true);
                  edgesCopy.add(createEdge((TaggedNode) edge2.getDirEdge(0).getFromNode(), intersNode, edge2.getParents()));
                  edgesCopy.add(createEdge((TaggedNode) edge2.getDirEdge(0).getToNode(), intersNode, edge2.getParents()));
                }
                else
                {
                  if(intersection.equals2D(ls2.p0) || intersection.equals2D(ls2.p1))
                  {
                  edge1.setMarked(true);
                  edgesCopy.add(createEdge((TaggedNode) edge1.getDirEdge(0).getFromNode(), intersNode, edge1.getParents()));
                  edgesCopy.add(createEdge((TaggedNode) edge1.getDirEdge(0).getToNode(), intersNode, edge1.getParents()));
                  
                  }
                  else
                  {
                    // Agregra nuevo arco e nodo 
                  edge1.setMarked(true);
                  edge2.setMarked(true);
                  
                  // Each crossed edge is replaced by two halves, running from its endpoints to the
                  // new node.
                  edgesCopy.add(createEdge((TaggedNode) edge1.getDirEdge(0).getFromNode(), intersNode, edge1.getParents()));
                  edgesCopy.add(createEdge((TaggedNode) edge1.getDirEdge(0).getToNode(), intersNode, edge1.getParents()));
    
                  edgesCopy.add(createEdge((TaggedNode) edge2.getDirEdge(0).getFromNode(), intersNode, edge2.getParents()));
                  edgesCopy.add(createEdge((TaggedNode) edge2.getDirEdge(0).getToNode(), intersNode, edge2.getParents()));
                  }
                }
              }
            }
          }
        }
      }
    }
    // Removing marked originals from the graph also detaches their directed edges from the nodes.
    for (int i = 0; i < edgesCopy.size(); i++) 
    {
      TaggedEdge e = (TaggedEdge)edgesCopy.get(i);
      if (e.isMarked()) 
      {
        remove(e);
      }
    }
    // The edges and directed edges are refilled from edgesCopy with the edges left unmarked, so
    // the halves take the place of the split originals.
    edges.clear();
    dirEdges.clear();
    Iterator i = edgesCopy.iterator();
    while (i.hasNext()) {
      TaggedEdge e = (TaggedEdge) i.next();
      if (!e.isMarked()) add(e);
    }
  }
  
  public void removeMarkedEdges() {
    

    // Iterates a copy because remove() changes the graph's edge collection.
    List edgesCopy = new ArrayList(getEdges());
    for (int i = 0; i < edgesCopy.size(); i++)
    {
      TaggedEdge e = (TaggedEdge) edgesCopy.get(i);
      if (e.isMarked()){ 
        remove(e);
      }
    }
  }
  
  public void removeMarkedNodes() {
    List nodesCopy = new ArrayList(getNodes());
    for (int i = 0; i < nodesCopy.size(); i++)
    {
      TaggedNode n = (TaggedNode) nodesCopy.get(i);
      if (n.isMarked()) remove(n);
    }
  }
  
  public void removeNodesOfDegreeOne() {
    // Marks each dangling chain that starts at a degree-one node. Removal waits until after the
    // scan so nodeMap is not changed while it is iterated.
    Iterator i = nodeMap.iterator();
    
    while (i.hasNext())
    {
      TaggedNode n1 = (TaggedNode) i.next();
      if (n1.getDegree() == 1)
      {
        n1.setMarked(true);
        // A degree-one node has exactly one out edge.
        DirectedEdge de = (DirectedEdge) n1.getOutEdges().iterator().next();
        de.getEdge().setMarked(true);
        
        TaggedNode n2 = (TaggedNode) de.getToNode();
        
        // Follows the chain of degree-two nodes, marking them and their edges
        while (n2.getDegree() == 2 && !n2.isMarked())
        {
          n2.setMarked(true);
          Iterator it = n2.getOutEdges().iterator();
          de = (DirectedEdge) it.next();
          // Of the two out edges, takes the unmarked one, which is the way forward.
          if (de.getEdge().isMarked()) de = (DirectedEdge) it.next();
          de.getEdge().setMarked(true);
          n2 = (TaggedNode) de.getToNode();
        }
      }
    }
    removeMarkedEdges();
    removeMarkedNodes();
  }
  
  public void initializeToNonVisited(){
    Iterator i = edges.iterator();
    while (i.hasNext()){
      Edge e = (Edge) i.next();
      e.setVisited(false);
    }
  }
  
  public void print(){
    System.out.println("DirectedEdges");
    Iterator i = dirEdges.iterator();
    
    while (i.hasNext()) {
      DirectedEdge de = (DirectedEdge) i.next();
      de.print(System.out);
      System.out.println("Parents : ");
      for (int j = 0; j < ((TaggedEdge) de.getEdge()).getNumParents(); j++)
        System.out.println(((TaggedEdge) de.getEdge()).getParent(j));
    }
  }
  
  public void printNumberOfElements(){
    // Sized for degrees 0 to 7, or up to the highest degree in the graph.
    int maxDegree = 7;
    for (Iterator i = nodeMap.iterator(); i.hasNext(); )
      maxDegree = Math.max(maxDegree, ((TaggedNode) i.next()).getDegree());
    int [] degrees = new int [maxDegree + 1];
     
    System.out.println("Nodes number: ");
    Iterator i = nodeMap.iterator();
    while (i.hasNext()) {
      TaggedNode n = (TaggedNode) i.next();
        degrees[n.getDegree()]++;
    }
    
    for (int i1 = 0; i1 < degrees.length; i1++)
      System.out.println(" Grado " + i1 + " = " + degrees[i1]);
    
    System.out.println("Numero de arcos: " + edges.size());
    System.out.println("Numero de arcos dirigidos: " + dirEdges.size());
  }
}
