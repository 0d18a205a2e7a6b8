package es.udc.geosimplifier.model.algorithms.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;

import es.udc.geosimplifier.model.algorithms.geometry.exceptions.NotRebuildabeGeometryException;

/**
 * Class which represents the MultiLineString geometry and that can be divided
 * and simplified using the Simplifier. <br>
 */

public class MultiDividedLineString extends DividedGeometryCollection {

    /**
     * Constructor.
     * @param multiLineString is the MultiLineString used to divide the geometries.
     * @param geoId is the geometry identifier
     */
    public MultiDividedLineString(MultiLineString multiLineString, Integer geoId) {
        // The superclass takes the factory and the collection's user data.
        super(multiLineString, geoId);

        //Divide the geometries.
        dividedGeoms = new DividedLineString[multiLineString.getNumGeometries()];
        for (int i=0; i<multiLineString.getNumGeometries(); i++) {
            // Every member gets the collection's geoId, and each takes the user data of its own
            // line string.
            dividedGeoms[i] = new DividedLineString((LineString)multiLineString.getGeometryN(i), geoId);
        }
    }

    /**
     * Rebuilds all the simplified jts LineStrings and returns them as a jts multilinestring geometry.
     * @return the simplified multilinestring.
     * @exception NotRebuildabeGeometryException is thrown if the geometry cannot be rebuilt.
     */
    public Geometry rebuildGeometry() throws NotRebuildabeGeometryException {
        //Create LineStrings and add them to an array.
        LineString[] lineStrings = new LineString[dividedGeoms.length];
        for (int i=0; i<lineStrings.length; i++) {
            // Each member rebuilds on its own; the array keeps the original member order.
            lineStrings[i] = (LineString)dividedGeoms[i].rebuildGeometry();
        }

        //With the created linestrings, create the jts MultiLineString geometry.
        MultiLineString mLineString = new MultiLineString(lineStrings, factory);

        //Before returning the geometry set to it the user data of the original geometry.
        mLineString.setUserData(getUserData());

        return mLineString;
    }

}
