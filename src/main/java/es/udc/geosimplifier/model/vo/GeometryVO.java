/*
 * Mutable pair of an Integer id and a JTS geometry with plain getters and setters; neither field
 * is checked for null.
 */
package es.udc.geosimplifier.model.vo;

import com.vividsolutions.jts.geom.Geometry;

public class GeometryVO {

	private Integer geoId;
	
	private Geometry geometry;

	
	
	public GeometryVO(Integer geoId, Geometry geometry) {
		super();
		this.geoId = geoId;
		this.geometry = geometry;
	}

	public Integer getGeoId() {
		return geoId;
	}

	public void setGeoId(Integer geoId) {
		this.geoId = geoId;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}
	
}
