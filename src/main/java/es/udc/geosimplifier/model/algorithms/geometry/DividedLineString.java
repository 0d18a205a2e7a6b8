package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;

import java.util.Collection;
import java.util.Iterator;

/**
 * Class which represents the LineString geometry and that can be divided
 * and simplified using the Simplifier. <br>
 */

public class DividedLineString extends DividedGeometry {

    /**
     * Jts linestring of the real geometry.
     */
    private LineString lineString;

    /**
     * Simplified line string of the original geometry.
     */
    private LineString simpleLineString;

    /**
     * Constructor.
     * @param lineString is the Jts linestring used to divide the geometry.
     * @param geoId is the geometry identifier
     */
    public DividedLineString(LineString lineString, Integer geoId) {
        // The factory and user data are taken from the line string itself.
        super(lineString.getFactory(), geoId);
        this .lineString = lineString;
        setUserData(lineString.getUserData());
    }

    /**
     * Gets the real geometry.
     * @return the internal geometry.
     */
    public LineString getLineString() {
        return lineString;
    }

    /**
     * Simplifies the line string using the Douglas-Peucker algorithm and its arcs
     * using a topology preserving simplification.
     * @param distanceTolerance indicates which is the maximum distance that the simplified line string
     * can differ from the original one.
     * @return this DividedLineString.
     */
    public AuxiliaryGeometry simplify(double distanceTolerance) {

        //Simplify the original geometry.
        simpleLineString = (LineString) DouglasPeuckerSimplifier.simplify(lineString, distanceTolerance);

        //Now simplify all its inside arcs.
        for (Iterator arcsIterator = arcs.iterator(); arcsIterator.hasNext();) {
            Arc arc = (Arc) arcsIterator.next();

            // A shared Arc object is simplified only once, so both geometries that reference it
            // rebuild from the same simplified coordinates.
            if (!arc.isSimplified()) {
                // End points are kept by the simplifier, so neighbouring arcs still meet at their
                // shared nodes and can be merged afterwards.
                LineString simpleGeom = (LineString) TopologyPreservingSimplifier.simplify(arc.getLineString(), distanceTolerance);
                arc.setLineString(simpleGeom);
                arc.setSimplified(true);
            }
        }

        return this;
    }

    /**
     * Rebuilds the simplified LineString using the JTS library.
     * If the geometry can not be rebuilt the simplified original LineString will be returned.
     * @return the simplified linestring.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public Geometry rebuildGeometry() throws NotRebuildabeGeometryException {

        /*
         * If the arcs ArrayList is empty that means that the linestring is not shared by any geometry, so
         * it is enough returning the originally simplified geometry.
         */
        if (arcs.isEmpty()) {
            // simplify must have run before this, since simpleLineString is set only there.
            simpleLineString.setUserData(getUserData());
            return simpleLineString;
        }

        //Try rebuilding.
        /*
         * In this case the linestring had arcs that were shared by another geometries, so
         * it is necessary merging all its arcs in order to rebuild the geometry.
         */
        LineString ls = null;
        Collection result = mergeArcs();

        // The arcs form this line only if they chain end to end into exactly one line string; any
        // other count falls back to the line simplified as a whole.
        if (result.size() != 1) {
            //In this case the geometry cannot be rebuilt.
            simpleLineString.setUserData(getUserData());
            return simpleLineString;
        } else {
            //In this case the geometry can be rebuilt.
            try {
                // The coordinates are copied into a new line string built with this geometry's
                // factory; JTS throws IllegalArgumentException for an invalid point count, such as
                // one coordinate.
                ls = factory.createLineString(((LineString) result.toArray()[0]).getCoordinates());
            } catch(IllegalArgumentException e) {
                simpleLineString.setUserData(getUserData());
                return simpleLineString;
            }
        }

        //Assign the user data of the original geometry to the rebuilt geometry
        //before returning it.
        ls.setUserData(getUserData());

        return ls;
    }
}
