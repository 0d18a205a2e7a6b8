package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;

/**
 * Abstract class which represents all the geometry types based on collection
 * of coordinates (MultiLineString, MultiPolygon, etc) and that can be divided
 * and simplified using the Simplifier. <br>
 */

public abstract class DividedGeometryCollection extends AuxiliaryGeometry {

    /**
     * Array of DividedGeometry objects, with all the divided
     * geometries inside the received geometry.
     */
    protected DividedGeometry[] dividedGeoms;

    /**
     * Constructor.
     * @param geometryCollection is the geometry collection which will be used to obtain the geometry factory used to
     * rebuild the resultant geometry.
     * @param geoId is the geometry identifier
     */
    public DividedGeometryCollection(GeometryCollection geometryCollection, Integer geoId) {
        // Only the factory and user data come from the collection; each member takes its user data
        // from its own element.
        super(geometryCollection.getFactory(), geoId);
        setUserData(geometryCollection.getUserData());
    }

    /**
     * Method that simplifies all the geometries of the collection.
     * @param distanceTolerance indicates which is the maximum distance that the simplified geometry
     * can differ from the original one.
     * @return this DividedGeometryCollection.
     */
    public AuxiliaryGeometry simplify(double distanceTolerance) {
        // The subclass constructor must have filled dividedGeoms before this runs; each member is
        // simplified in place and its return value ignored.
        for (int i=0; i<dividedGeoms.length; i++) {
            dividedGeoms[i].simplify(distanceTolerance);
        }

        return this;
    }

    /**
     * Rebuilds the simplified jts geometries using the JTS library
     * and returns them as a jts geometry collection.
     * @return the simplified geometry collection.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public abstract Geometry rebuildGeometry() throws NotRebuildabeGeometryException;

    /**
     * Gets the number of geometries inside the collection.
     * @return the number of geometries inside the collection.
     */
    public int getNumGeometries() {
        // This counts members created at construction, which may be more than the members left
        // after rebuilding.
        return dividedGeoms.length;
    }

    /**
     * Gets the geometry whose index is received.
     * @param i is the index of the desired geometry.
     * @return the desired DividedGeometry.
     */
    public DividedGeometry getGeometryN(int i) {
        // Valid indexes run from 0 to getNumGeometries() - 1; any other index throws
        // ArrayIndexOutOfBoundsException.
        return dividedGeoms[i];
    }

}
