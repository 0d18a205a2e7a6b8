package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateArrays;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.operation.linemerge.LineMerger;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Abstract class which represents all the geometry types which
 * can be divided and simplified using the Simplifier. <br>
 */

public abstract class DividedGeometry extends AuxiliaryGeometry {

    /**
     * Array list of Arc objects.
     */
    protected ArrayList arcs = new ArrayList();

    /**
     * Flag that indicates if the geometry is marked.
     */
    protected boolean marked = false;

    /**
     * Constructor.
     * @param factory is the geometry factory used to rebuild the resultant geometry.
     * @param geoId is the geometry identifier
     */
    public DividedGeometry(GeometryFactory factory, Integer geoId) {
        // No arcs are held at first, so isIsolated is true until addArc is called.
        super(factory, geoId);
    }

    /**
     * Method that simplifies the geometry.
     * @param distanceTolerance indicates which is the maximum distance that the simplified geometry
     * can differ from the original one.
     * @return this DividedGeometry.
     */
    public abstract AuxiliaryGeometry simplify(double distanceTolerance);

    /**
     * Rebuilds the simplified geometry using the JTS library.
     * @return the simplified geometry.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public abstract Geometry rebuildGeometry() throws NotRebuildabeGeometryException;

    /**
     * Adds an arc to the geometry.
     * @param arc is the arc.
     */
    public void addArc(Arc arc) {
        arcs.add(arc);
    }

    /**
     * Removes an arc from the geometry.
     * @param arc is the arc to remove.
     */
    public void removeArc(Arc arc) {
        // Arc does not override equals, so only the same Arc object is removed, and only its first
        // occurrence.
        arcs.remove(arc);
    }

    /**
     * Gets the number of arcs inside the geometry.
     * @return the number of arcs inside the geometry.
     */
    public int getNumArcs() {
        return arcs.size();
    }

    /**
     * Gets an iterator of the arcs inside the geometry.
     * @return the Iterator.
     */
    public Iterator arcsIterator() {
        // ArrayList iterators are fail-fast: adding or removing arcs other than through this
        // iterator while using it throws ConcurrentModificationException.
        return arcs.iterator();
    }

    /**
     * Gets an Array List with the arcs of the geometry.
     * @return an Array List with the arcs of the geometry.
     */
    public ArrayList getArcs() {
        // This is the internal list itself, so changes made through it change this geometry's
        // arcs.
        return arcs;
    }

    /**
     * Gets if the geometry is isolated or not.
     * @return true if the geometry is isolated and false if it is not.
     */
    public boolean isIsolated() {
        // An isolated geometry shares no boundary, so rebuildGeometry returns its own simplified
        // geometry without merging.
        if (arcs.size() == 0) {
            return true;

        }

        return false;
    }

    /**
     * Gets if the geometry is marked or not.
     * @return true if the geometry is marked and false if it is not.
     */
    public boolean isMarked() {
        return marked;
    }

    /**
     * Establishes if the geometry is marked or not.
     * @param marked is the flag.
     */
    public void setMarked(boolean marked) {
        this .marked = marked;
    }

    /**
     * Gets an ArrayList with the jts LineString which the geometry contains.
     * @return the array list of LineString objects.
     */
    public ArrayList getArcLineStrings() {
        // The list follows the order in which arcs were added and holds each arc's current line
        // string, which is the simplified one after simplify.
        ArrayList lineStrings = new ArrayList();

        for (int i=0; i<arcs.size(); i++) {
            Arc currentArc = (Arc)arcs.get(i);
            lineStrings.add(currentArc.getLineString());
        }

        return lineStrings;
    }

    /**
     * Merges all the contiguous arcs of the geometry into LineStrings.
     * @return a collection of LineStrings objects.
     */
    public Collection mergeArcs() {
        Collection arcLineStrings = getArcLineStrings();
        Collection result = mergeLineStringCollection(arcLineStrings);
        return result;
    }

    /**
     * Merges all the contiguous line strings of the received collection into
     * LineStrings.
     * @param lineStringCollection is the line string collection.
     * @return a collection of LineStrings objects.
     */
    public Collection mergeLineStringCollection(Collection lineStringCollection) {

        try {

            // Arcs that simplification reduced to one distinct point are dropped first so they
            // never reach the merger.
            lineStringCollection = removeSinglePointLineStrings(lineStringCollection);

            LineMerger lm = new LineMerger();

            lm.add(lineStringCollection);

            // LineMerger joins line strings end to end through nodes where exactly two meet; for
            // example A-B and B-C give one A-B-C, while three lines meeting at one point stay
            // separate.
            Collection result = lm.getMergedLineStrings();

            return result;

        } catch(Exception e) {
            e.printStackTrace();
            // On failure the input is returned unmerged (filtered, if filtering had finished), so
            // callers usually see more than one element and fall back.
            return lineStringCollection;
        }
    }

    /**
     * Removes from the received collection all the LineStrings which are only formed
     * by one distinct coordinate.
     * @param lineStrings is the received collection of line strings.
     * @return the collection of LineStrings which are not only one coordinate.
     */
    private Collection removeSinglePointLineStrings(Collection lineStrings) {
        Collection lineStrings2 = new ArrayList();

        LineString ls = null;
        for (Iterator i=lineStrings.iterator(); i.hasNext();) {
            ls = (LineString)i.next();

            //If repeated coordinates are removed from the LineString and the
            //resultant array of Coordinates length is bigger than 1, the
            //geometry will be valid.
            Coordinate[] coordinates = CoordinateArrays.removeRepeatedPoints(ls.getCoordinates());

            // For example (1,1),(1,1),(1,1) reduces to a single point and is dropped, while
            // (1,1),(1,1),(2,2) is kept; the kept line string still has its repeated points.
            if (coordinates.length > 1) {
                lineStrings2.add(ls);
            }

        }

        return lineStrings2;
    }
}
