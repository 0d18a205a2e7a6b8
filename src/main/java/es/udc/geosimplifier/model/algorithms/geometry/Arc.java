package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;

import java.util.ArrayList;

/**
 * Class that represents a sequence of coordinates which are
 * shared by one or two polygons.
 */

public class Arc {

    /**
     * Line string which represents the arc.
     */
    private LineString lineString;

    /**
     * Flag that indicates if the arc has
     * been simplified.
     */
    private boolean simplified;

    /**
     * List of the identifiers of the parent polygons of the arc.
     */
    private ArrayList parents = new ArrayList();

    /**
     * Constructor.
     * @param lineString is the line string which represents the arc.
     */
    public Arc(LineString lineString) {
        this.lineString = lineString;
        //Arcs are not simplified when they are constructed.
        simplified = false;
    }

    /**
     * Gets the line string that represents the arc.
     * @return the line string that represents the arc.
     */
    public LineString getLineString() {
        return lineString;
    }

    /**
     * Establishes the line string of the arc.
     * @param lineString is the line string which represents the arc.
     */
    public void setLineString(LineString lineString) {
        // Replacing the line string leaves the simplified flag as it was, so callers must set that
        // flag themselves after simplifying.
        this.lineString = lineString;
    }

    /**
     * Gets if the arc has been simplified.
     * @return true if the arc is simplified and false if it is not.
     */
    public boolean isSimplified() {
        return simplified;
    }

    /**
     * Establishes if the arc has been simplified.
     * @param simplified is the flag.
     */
    public void setSimplified(boolean simplified) {
        this.simplified = simplified;
    }

    /**
     * Gets if the received polygon identifier
     * was a parent of the arc.
     * @param p is the polygon.
     * @return true if the polygon is a parent of the arc and false if it is not.
     */
    public boolean isParent(int p) {
        // The int is boxed so equals compares by value with the Integer entries in parents; an
        // empty list always gives false.
        Integer i = new Integer(p);
        for (int n = 0; n < parents.size(); n++) {
            if (parents.get(n).equals(i)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Simplifies the arc using the Douglas-Peucker algorithm.
     * @param tolerance indicates which is the maximum distance that the simplified arc
     * can differ from the original one.
     * @return a new simplified arc.
     */
    public Arc simplify(int tolerance) {

        // The int tolerance is widened to double for the simplifier; JTS keeps both end points of
        // a line string.
        LineString ls  = (LineString) DouglasPeuckerSimplifier.simplify(lineString, tolerance);

        // This arc is left unchanged; the new Arc starts with simplified false and an empty parent
        // list.
        return new Arc(ls);

    }

    /**
     * Converts the arc to a string.
     * @return the arc as a string.
     */
    public String toString() {
        return lineString.toString();
    }

}
