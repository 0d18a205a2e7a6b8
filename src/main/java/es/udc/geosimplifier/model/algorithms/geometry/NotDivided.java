package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

/**
 * Class that represents a jts geometry which cannot be divided (geometry collections,
 * points, etc). <br>
 */

public class NotDivided extends AuxiliaryGeometry {

    /**
     * Basic jts geometry.
     */
    Geometry geometry;

    /**
     * Constructor.
     * @param geometry is the basic jts geometry.
     * @param geoId is the geometry identifier
     */
    public NotDivided(Geometry geometry, Integer geoId) {
        // The factory and user data are taken from the wrapped geometry.
        super(geometry.getFactory(), geoId);
        this .geometry = geometry;
        setUserData(geometry.getUserData());
    }

    /**
     * Returns the current geometry (simplified if simplify has been called)
     * with the user data assigned.
     * @return the geometry.
     */
    public Geometry rebuildGeometry() {
        // Returns the held geometry itself and sets its user data; before simplify this is the
        // input geometry.
        geometry.setUserData(getUserData());
        return geometry;
    }

    /**
     * Simplifies the original jts geometry using a topology preserving simplification.
     * @param distanceTolerance indicates which is the maximum distance that the simplified geometry
     * can differ from the original one.
     * @return this NotDivided geometry.
     */
    public AuxiliaryGeometry simplify(double distanceTolerance) {
        // The held geometry is replaced, so a second call simplifies the already simplified
        // result.
        geometry = TopologyPreservingSimplifier.simplify(geometry, distanceTolerance);

        return this;
    }
}
