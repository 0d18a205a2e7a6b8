package es.udc.geosimplifier.model.algorithms.planargraph;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.planargraph.DirectedEdge;
import com.vividsolutions.jts.planargraph.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Node of TaggedPlanarGraph that adds distance, envelope and degree helpers.
 */
public class TaggedNode extends Node {
  
  public TaggedNode(Coordinate pt) {
    super(pt);
  }
  
  /** Devuelve la distancia perpendicular desde el nodo al segmento lineal formado por un arco.
   * Dos puntos (nodos) que son extremos del arco son necesarios para el calculo.
   *
   * Se utiliza la funcion distancePerpendicular de la API de java JTS de la clase LineSegment.
   *
   * @param e Arco tomado como referencia para el calculo de la distancia perpendicular
   * @return Distancia perpendicular desde el punto de referencia hasta el arco
   */
  public double distancePerpendicular(TaggedEdge e) {
    return e.getLineSegment().distancePerpendicular(pt);
  }
  
  public double distance(TaggedNode n) {
  	return pt.distance(n.pt);
  }
  
  /*
   * Devuelve una coleccion de arcos a partir de una lista de arcos dirigidos incidentes.
   *
   * @return
   */
  public Collection getIncidentEdges() 
  {
    Collection edges = new ArrayList();
    for (Iterator i = getOutEdges().iterator(); i.hasNext(); ) 
    {
      // One entry for each outgoing directed edge of this node.
      edges.add(((DirectedEdge) i.next()).getEdge());
    }
    return edges;
  }
  
  /*
   * Devuelve un envolvente calculado a partir de unas coordenadas (aumentandolas con una distancia dada) de un punto.
   * Una vez calculado el envolvente, este es devuelto para su uso
   */
  public Envelope getEnvelopeAtDistance(double distance) {
    // Square of side 2*distance centred on the node; for example (10,5) with distance 2 gives x
    // 8..12 and y 3..7.
    return new Envelope(pt.x - distance, pt.x + distance, pt.y - distance, pt.y + distance);
  }
  
  public int getDegreeWithoutMarked() {
  
    int count = 0;
    Iterator it = getOutEdges().iterator();
    while(it.hasNext()) {
      DirectedEdge de = (DirectedEdge) it.next();
      // Counts only edges not marked for removal, unlike getDegree.
      if (!de.getEdge().isMarked()) count++;
    }
    return count;
  }
  
  public boolean equalsCoordinate(Node n){
  	// Coordinate.equals compares x and y only, so z is ignored.
  	return pt.equals(n.getCoordinate());
  }
}
