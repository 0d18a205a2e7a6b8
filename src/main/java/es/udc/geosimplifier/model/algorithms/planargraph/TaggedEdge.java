package es.udc.geosimplifier.model.algorithms.planargraph;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.planargraph.DirectedEdge;
import com.vividsolutions.jts.planargraph.Edge;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An edge of the planar graph that keeps, as integer indexes, the input geometries it came from.
 * An edge shared by several geometries holds several parents.
 */
public class TaggedEdge extends Edge {
  
  private LineSegment ls;
  private ArrayList parents = new ArrayList();
  
  public TaggedEdge(DirectedEdge de0, DirectedEdge de1) {
    super(de0, de1);
    // Built once from de0's from and to nodes, so distancePerpendicular and getEnvelope always use
    // that orientation.
    ls = new LineSegment(de0.getFromNode().getCoordinate(), de0.getToNode().getCoordinate());
  }
  
  /** Returns the parent at the ith position in the parent list
   *
   * @param i
   * @return
   */
  public int getParent(int i) {
    return ((Integer) parents.get(i)).intValue();
  }
  
  /** Adds a parent to the edge.
   *
   * @param parent
   */
  public void addParent(int parent) {
    // Duplicates are ignored, so each parent index appears at most once; the check is a linear
    // scan.
    if (!isParent(parent))
    {
        parents.add(new Integer(parent));
    }
  }
  
  /** Returns an iterator over the parent references.
   *
   * @return an iterator over the parent references
   */
  public Iterator parentsIterator() {
    return parents.iterator();
  }
  
  public ArrayList getParents()
  {
    return parents;
  }
  
  /** Sets the references to all the old parents.
   *
   *
   */
  public void setParents(ArrayList parents) {
    // Keeps the given list itself, so edges handed the same list share any later addParent.
    this.parents = parents;
  }
  
  /** Returns the first parent in the parent list
   *
   * @return Parent reference
   */
  public Integer getInitialParent(){
    // Throws IndexOutOfBoundsException when the edge has no parents.
    return (Integer) parents.get(0);
  }
  
  /** Determines whether a geometry, represented by its parent reference, is a
   * parent of this edge.
   *
   * @param p Parent reference of the geometry to be tested
   */
  public boolean isParent(int p){
    try {
      Integer key= new Integer(p);
      for (int i=0;i<parents.size();i++){
       if (parents.get(i).equals(key)) return true;
      }
      return false;
    }catch(Exception e){
      e.printStackTrace();
    }
    return false;
  }
  
    /** Returns the number of parent references.
   *
   * @return an integer value equal to the number of parents.
   */
  public int getNumParents()
  {
    return parents.size();
  }
  
  
  /** Determines if both edges have the same parents.
   *
   * @param edge edge to be tested.
   * @return found. True if every parent of the given edge is a parent of
   * this edge and both have as many parents.
   */
  public boolean sameParents(TaggedEdge edge) {
    // Parents are never repeated, so as many parents and each one found means the same ones.
    boolean sameParents = getNumParents() == edge.getNumParents();
    for (int i = 0; i < edge.getNumParents(); i++) {
      int pi = edge.getParent(i);
      if (!isParent(pi)) sameParents = false;
    } 
    return sameParents;
  }
  
  /** Determines if any parents of another edge are the same that any parents of
   *  this edge.
   *
   * @param edge edge to be tested.
   * @return found
   */
  public boolean equalsAnyParent(TaggedEdge edge) {
    boolean equalsAnyParent = false;
    for (int i = 0; i < edge.getNumParents(); i++) {
      int pi = edge.getParent(i);
      if (isParent(pi)) equalsAnyParent = true;
    }
    return equalsAnyParent;
  }
  
  @Override
  public boolean equals(Object o) {
    TaggedEdge e = (TaggedEdge) o;
    // Equal when the same two directed edges are held, in either order. A non-TaggedEdge argument
    // throws ClassCastException.
    if (dirEdge[0].equals(e.dirEdge[0]) && dirEdge[1].equals(e.dirEdge[1]) || 
        dirEdge[0].equals(e.dirEdge[1]) && dirEdge[1].equals(e.dirEdge[0])){
      return true;
    } 
    return false;      
  }
  
  public LineSegment getLineSegment() {
    return ls;
  }
  
  
    
  /**
   * Se calcula el envolvente a partir de los extremos del segmento.
   */
  public Envelope getEnvelope() {
    return new Envelope(ls.p0, ls.p1);
  }
  
}
