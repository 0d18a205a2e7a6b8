package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;

import java.util.ArrayList;

/**
 * Class which represents the MultiPolygon geometry and that can be divided
 * and simplified using the Simplifier. <br>
 */

public class MultiDividedPolygon extends DividedGeometryCollection {

    /**
     * Constructor.
     * @param multiPolygon is the MultiPolygon used to divide the geometries.
     * @param geoId is the geometry identifier
     */
    public MultiDividedPolygon(MultiPolygon multiPolygon, Integer geoId) {
        super(multiPolygon, geoId);

        //Divide the geometries.
        dividedGeoms = new DividedPolygon[multiPolygon.getNumGeometries()];
        for (int i=0; i<multiPolygon.getNumGeometries(); i++) {
            // Every member gets the collection's geoId, and each takes the user data of its own
            // polygon.
            dividedGeoms[i] = new DividedPolygon((Polygon)multiPolygon.getGeometryN(i), geoId);
        }
    }

    /**
     * Rebuilds all the simplified jts Polygon and a returns them as a jts multipolygon geometry.
     * @return the simplified multipolygon.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public Geometry rebuildGeometry() throws NotRebuildabeGeometryException {
        //Create Polygons and add them to an array.
        //Some of the Geometries may be null
        ArrayList polygonsList = new ArrayList();
        for (int i=0; i<dividedGeoms.length; i++) {
            // A member returns null when it is too small for the tolerance, so the result can hold
            // fewer polygons than the input, or none.
            Polygon simplePolygon = (Polygon)dividedGeoms[i].rebuildGeometry();
            if (simplePolygon != null) {
                polygonsList.add(simplePolygon);
            }
        }

        //copy list to array
        Polygon[] polygons = (Polygon[])polygonsList.toArray(new Polygon[0]);

        //With the created polygons, create the jts MultiPolygon geometry.
        MultiPolygon mPolygon = new MultiPolygon(polygons, factory);

        //before returning the geometry set to it the user data of the original geometry.
        mPolygon.setUserData(getUserData());


        // If every member was dropped, this is an empty MultiPolygon with the original user data.
        return mPolygon;
    }

}
