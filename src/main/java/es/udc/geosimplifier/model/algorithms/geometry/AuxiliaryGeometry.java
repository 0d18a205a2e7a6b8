package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;
import es.udc.geosimplifier.model.vo.GeometryVO;

/**
 * Abstract class which represents an auxiliary geometry used to simplify. <br>
 */

public abstract class AuxiliaryGeometry {

    /**
     * Geometry factory used to rebuild the resultant geometry.
     */
    protected GeometryFactory factory;

    /**
     * User data object associated to the geometry.
     */
    protected Object userData = null;

    /**
     * Geometry identifier.
     */
    protected Integer geoId = null;

    /**
     * Constructor.
     * @param factory is the geometry factory used to rebuild the resultant geometry.
     * @param geoId is the geometry identifier
     */
    public AuxiliaryGeometry(GeometryFactory factory, Integer geoId) {
        // The factory is kept so that rebuilt geometries share the input's precision model and
        // SRID.
        this .factory = factory;
        this .geoId = geoId;
    }

    /**
     * Method that simplifies the geometry.
     * @param distanceTolerance indicates which is the maximum distance that the simplified geometry
     * can differ from the original one.
     * @return this auxiliary geometry with its internal geometry simplified.
     */
    public abstract AuxiliaryGeometry simplify(double distanceTolerance);

    /**
     * Rebuilds the simplified geometry using the JTS library.
     * @return the simplified geometry.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public abstract Geometry rebuildGeometry() throws NotRebuildabeGeometryException;

    /**
     * Gets the user data associated to the geometry.
     * @return the user data associated to the geometry.
     */
    public Object getUserData() {
        // Subclass constructors copy this from the source geometry, and rebuildGeometry attaches
        // it to the result, so changing it changes what the rebuilt geometry carries.
        return userData;
    }

    /**
     * Establishes the user data associated to the geometry.
     * @param userData is the user data associated to the geometry.
     */
    public void setUserData(Object userData) {
        this .userData = userData;
    }

    /**
     * Converts the AuxiliaryGeometry object to a GeometryVO.
     * @return the converted object.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public GeometryVO toGeometryVO() throws NotRebuildabeGeometryException {
        // Rebuilds on every call, so the VO reflects whatever simplify has done so far; a null
        // result from a subclass is passed to the VO unchanged.
        return new GeometryVO(geoId, rebuildGeometry());
    }

    /**
     * Gets the geometry identifier.
     * @return the identifier.
     */
    public Integer getGeoId() {
        // Members of a collection are built with the collection's identifier, so this value may be
        // shared by several objects.
        return geoId;
    }

    /**
     * Establishes the geometry identifier.
     * @param geoId the identifier.
     */
    public void setGeoId(Integer geoId) {
        this .geoId = geoId;
    }
}
