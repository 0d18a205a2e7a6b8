/*
 * Holds the description of one data layer as plain mutable fields: display name, database, table,
 * geometry column, identifier column and whether it starts out snappable. It can be built from
 * explicit values, from empty defaults, or as a field-by-field copy of another instance. Every
 * field is reached through a plain getter and setter, and the text form of a layer is just its
 * name.
 */
package es.udc.lbd.eiel.remision.model.vo;

/**
 * @file CapaVO.java
 * Clase que recoge la información acerca de una capa de datos: el nombre, la base de datos, la tabla, el campo geométrico, el campo identificador y si esta es Snappeable.
 */

public class CapaVO {

	private String name;
	private String baseDeDatos;
	private String tabla;
	private String campoId;
	private String campoGeometrico;
	private boolean snappeableInicialmente;

	/**
	 * The geometry column comes before the identifier column in the parameters, so callers must
	 * pass them in that order.
	 */
	public CapaVO(String name, String baseDeDatos, String tabla,
			String campoGeometrico, String campoId, boolean snappeableInicialmente) {
		this.name = name;
		this.baseDeDatos = baseDeDatos;
		this.tabla = tabla;
		this.campoGeometrico = campoGeometrico;
		this.campoId = campoId;
		this.snappeableInicialmente = snappeableInicialmente;
	}

	/**
	 * Every text field starts as an empty string rather than null, and the layer starts out
	 * snappable.
	 */
	public CapaVO() {
		this.name = "";
		this.baseDeDatos = "";
		this.tabla = "";
		this.campoGeometrico = "";
		this.campoId = "";
		this.snappeableInicialmente = true;
	}

	/**
	 * Copies each field from the given layer; the copy can then be changed without touching the
	 * source.
	 */
	public CapaVO(CapaVO value) {
		this.name = value.getName();
		this.baseDeDatos = value.getBaseDeDatos();
		this.tabla = value.getTabla();
		this.campoGeometrico = value.getCampoGeometrico();
		this.campoId = value.getCampoId();
		this.snappeableInicialmente = value.isSnappeableInicialmente();
	}

	public String getCampoId() {
		return campoId;
	}

	public void setCampoId(String campoId) {
		this.campoId = campoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBaseDeDatos() {
		return baseDeDatos;
	}

	public void setBaseDeDatos(String baseDeDatos) {
		this.baseDeDatos = baseDeDatos;
	}

	public String getTabla() {
		return tabla;
	}

	public void setTabla(String tabla) {
		this.tabla = tabla;
	}

	public String getCampoGeometrico() {
		return campoGeometrico;
	}

	public void setCampoGeometrico(String campoGeometrico) {
		this.campoGeometrico = campoGeometrico;
	}

	public boolean isSnappeableInicialmente() {
		return snappeableInicialmente;
	}

	public void setSnappeableInicialmente(boolean snappeableInicialmente) {
		this.snappeableInicialmente = snappeableInicialmente;
	}

	@Override
	public String toString() {
		// The name alone is the text form, which is what lists and combo boxes show for a layer.
		return new String(getName());
	}

}
