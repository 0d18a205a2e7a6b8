package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTWriter;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;
import es.udc.geosimplifier.model.util.CoordinatesHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class which represents the Polygon geometry and that can be divided
 * and simplified using the Simplifier. <br>
 */

public class DividedPolygon extends DividedGeometry {

    /**
     * Jts polygon.
     */
    private Polygon polygon;

    /**
     * Simplified polygon of the real one.
     */
    private Polygon simplePolygon;

    /**
     * Maximum distance of simplification.
     */
    private double distanceTolerance;

    /**
     * Cycles whose number of coordinates is lower than or equal to this number will be removed.
     */
    private static int cycleTolerance = 5;
    private boolean debug = true;

    /**
     * Constructor.
     * @param polygon is the Jts polygon used to divide the geometry.
     * @param geoId is the geometry identifier
     */
    public DividedPolygon(Polygon polygon, Integer geoId) {
        super(polygon.getFactory(), geoId);
        this .polygon = polygon;
        setUserData(polygon.getUserData());
    }

    /**
     * Gets the real polygon.
     * @return the interal geometry.
     */
    public Polygon getPolygon() {
        return polygon;
    }

    /**
     * Simplifies the polygon and its arcs using a topology preserving simplification.
     * @param distanceTolerance indicates which is the maximum distance that the simplified polygon
     * can differ from the original one.
     * @return this DividedPolygon.
     */
    public AuxiliaryGeometry simplify(double distanceTolerance) {

        // Stored for the minimum size check in rebuildGeometry.
        this .distanceTolerance = distanceTolerance;

        // If the simplifier throws, the unsimplified polygon is kept and this polygon's arcs are
        // not simplified here; a neighbour that shares an arc may still simplify it.
        try {
            //Simplify the original geometry.
            simplePolygon = (Polygon) TopologyPreservingSimplifier.simplify(polygon, distanceTolerance);


        } catch(Exception e) {
            simplePolygon = polygon;
            return this;
        }


        //Now simplify all its inside arcs.
        for (Iterator arcsIterator = arcs.iterator(); arcsIterator.hasNext();) {
            Arc arc = (Arc) arcsIterator.next();

            // A shared Arc object is simplified only once, so every polygon that references it
            // rebuilds from the same coordinates.
            if (!arc.isSimplified()) {
                // End points are kept by the simplifier, so arcs still meet at their nodes and can
                // be merged back into a ring.
                LineString simpleGeom = (LineString) TopologyPreservingSimplifier.simplify(arc.getLineString(), distanceTolerance);
                arc.setLineString(simpleGeom);
                arc.setSimplified(true);
            }
        }

        return this;
    }

    /**
     * Rebuilds the simplified Polygon using the JTS library.
     * If the geometry can not be rebuilt the simplified original Polygon will be returned.
     * @return the simplified polygon.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public Geometry rebuildGeometry() throws NotRebuildabeGeometryException {

        /*
         * If the arcs ArrayList is empty that means that the polygon is not shared by any geometry, so
         * it is enough returning the originally simplified geometry.
         */
        if (arcs.isEmpty()) {
            // For example, with tolerance 10 an area of 64 gives 8 < 10 and the polygon is dropped
            // as null, while an area of 100 gives exactly 10 and is kept.
            if (Math.sqrt(simplePolygon.getArea()) < distanceTolerance) {
                //In this case the resultant polygon is not valid.
                simplePolygon = null;
            } else {
                simplePolygon.setUserData(getUserData());
            }
            return simplePolygon;
        }

        //Try rebuilding.
        Polygon pol = null;
        // Each merged line string is a chain of this polygon's arcs joined end to end.
        Collection result = mergeArcs();

        /*
         * In this case the polygon had arcs that were shared by another geometries, so
         * it is necessary merging all its arcs in order to rebuild the geometry.
         */

        /*
         * Más de una geometría, o ninguna
         */
        if (result.size() != 1) {

            /*
             * Limpiamos cada geometria para eliminar circulos pequeños
             */
            result = mergeLineStringCollection(removeSmallCycles(result));

            /*
             * Si hay más de una fusionamos las geometrias, antes de esto, eliminamos geometrias
             * repetidas
             */
            if (result.size() != 1) {

                //eliminamos lineas repetidas (se crean al dividir circulos pequeños
                //o al fusionar arcos de una cara)
                result = mergeLineStringCollection(removeRepeatedLineStrings(result));
            }


            if (result.size() != 1) {

                /*
                 * Eliminamos arcos muy pequeños
                 */
                result = mergeLineStringCollection(removeSmallArcs(result));
            }

            /*
             * Si solo queda una tendríamos una geometría correcta y crearemos
             * su shell
             */
            if (result.size() != 1) {


                //escribimos el resultado en un fichero
                if (debug) {
                    WKTWriter geometryWriter = new WKTWriter();
                    try {
                        FileOutputStream file = new FileOutputStream("C:/dividedGeometry.txt");
                        PrintWriter writer = new PrintWriter(file);

                        for (Iterator i=result.iterator(); i.hasNext();) {
                            LineString arc = (LineString)i.next();
                            writer.println(geometryWriter.write(arc));
                        }

                        writer.close();
                    } catch(Exception e) {}
                }


                //En este caso la geometría no sera correcta, se devuelve la geometría simplificada
                simplePolygon.setUserData(getUserData());
                return simplePolygon;
            }
        }

        //try creating shell and receipt hole geometries
        try {
            // The first merged line string becomes the shell; createLinearRing throws
            // IllegalArgumentException if it is not closed or has fewer than 4 points.
            LinearRing shell = factory.createLinearRing(((LineString)result.toArray()[0]).getCoordinates());
            // Holes come from simplePolygon, not from the merged arcs.
            pol = factory.createPolygon(shell, getPolygonHoles(simplePolygon));

        } catch(IllegalArgumentException e1) {
            //in this case the geometry could not be rebuilt.

            if (debug) {
                //En caso de fallar la creaciun guardamos en disco la geometria y todas sus caras
                WKTWriter geometryWriter = new WKTWriter();


                try {
                    FileOutputStream file = new FileOutputStream("C:/geometry_result.txt");
                    FileOutputStream file2 = new FileOutputStream("C:/geometry_arcs.txt");
                    PrintWriter writer = new PrintWriter(file);
                    PrintWriter writer2 = new PrintWriter(file2);
                    for (Iterator i=result.iterator(); i.hasNext();) {
                        LineString arc = (LineString)i.next();
                        writer.println(geometryWriter.write(arc));
                    }

                    for (Iterator i=arcs.iterator(); i.hasNext();) {
                        LineString arc = ((Arc)i.next()).getLineString();
                        writer2.println(geometryWriter.write(arc));
                    }
                    writer.close();
                    writer2.close();

                } catch(Exception ee) {
                }

            }

            // When the shell cannot be built, the polygon simplified as a whole is returned with
            // the original user data.
            simplePolygon.setUserData(getUserData());

            return simplePolygon;
        } catch(Exception e) {

            //Other errors are ignored.
        }

        //Assign the user data of the original geometry to the rebuilt geometry
        //before returning it.
        pol.setUserData(getUserData());

        return pol;
    }

    /**
     * Removes all closed linestrings with a small number of coordinates.
     * @param result is the received collection of line strings.
     * @return the collection without the small cycles.
     */
    private Collection removeSmallCycles(Collection result) {
        // Open line strings are always kept; a closed one is kept only if it has more than
        // cycleTolerance points, so a closed 5-point ring is dropped and a 6-point one kept.
        Collection result2 = new ArrayList();

        LineString ls = null;
        for (Iterator i=result.iterator(); i.hasNext();) {
            ls = (LineString)i.next();

            //eliminamos circulos con pocas coordenadas
            if (ls.getNumPoints() > cycleTolerance ||
                    !ls.getCoordinateN(0).equals(ls.getCoordinateN(ls.getNumPoints() - 1))) {
                result2.add(ls);
            }

        }

        return result2;
    }


    /**
     * Unlike removeSmallCycles this drops every line string with at most cycleTolerance points,
     * whether open or closed.
     */
    private Collection removeSmallArcs(Collection result) {
        Collection result2 = new ArrayList();

        LineString ls = null;
        for (Iterator i=result.iterator(); i.hasNext();) {
            ls = (LineString)i.next();

            //eliminamos lineStrings con pocas coordenadas
            if (ls.getNumPoints() > cycleTolerance) {
                result2.add(ls);
            }

        }

        return result2;
    }

    /**
     * Keeps the first of each group of duplicates and preserves input order; each check scans the
     * kept list, so the cost grows quadratically.
     */
    private Collection removeRepeatedLineStrings(Collection result) {
        Collection result2 = new ArrayList();

        LineString ls = null;
        for (Iterator i=result.iterator(); i.hasNext();) {
            ls = (LineString)i.next();

            if (!existsLineString(ls, result2)) {
                result2.add(ls);
            }

        }

        return result2;
    }

    private boolean existsLineString(LineString ls1, Collection lineStrings) {
        LineString ls2 = null;
        // This default factory is used only to build the reversed copy for comparison; it never
        // reaches the result.
        GeometryFactory gf = new GeometryFactory();

        for (Iterator i=lineStrings.iterator(); i.hasNext();) {
            ls2 = (LineString)i.next();

            // equalsExact compares coordinates in order, so the reversed copy catches the same arc
            // stored in the opposite direction, e.g. A-B-C and C-B-A.
            if (ls1.equalsExact(ls2) ||
                    ls1.equalsExact(gf.createLineString(CoordinatesHelper.reverseCoordinateArray(ls2.getCoordinates())))) {
                return true;
            }

        }

        return false;
    }


    /**
     * Gets the array of holes of the original polygon.
     * @return the array of holes of the polygon.
     */
    public LinearRing[] getHoles() {
        // These are the holes of the original, unsimplified polygon.
        return getPolygonHoles(polygon);
    }


    /**
     * Gets the array of holes of the received polygon.
     * @param pol is the received polygon.
     * @return the array of holes of the polygon.
     */
    private LinearRing[] getPolygonHoles(Polygon pol) {

        //If the received jts polygon has no interior polygons (holes) return null.
        if (pol.getNumInteriorRing() == 0) {
            // Returns null rather than an empty array; JTS createPolygon treats null holes as no
            // holes.
            return null;
        }

        //Iterate all the existing holes.
        ArrayList holes = new ArrayList();
        for (int i=0; i<pol.getNumInteriorRing(); i++) {
            holes.add(pol.getInteriorRingN(i));
        }

        //Transform ArrayList to array.
        LinearRing[] holesArray = new LinearRing[holes.size()];
        for (int i=0; i<holes.size(); i++) {
            // The interior rings of a JTS Polygon are LinearRings, so the cast holds.
            holesArray[i] = (LinearRing)holes.get(i);
        }

        return holesArray;
    }
}
