package es.udc.lbd.eiel.remision.model.data.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase con todos los campos (MapField) de un registro
 */
public class MapRowTO implements Serializable {

	private List<MapFieldTO> fields = new ArrayList<MapFieldTO>();

	public void addMapFieldTO(MapFieldTO mapFieldTO) {
		this.fields.add(mapFieldTO);
	}

	/**
	 * Los campos se separan con ';', ya que MapFieldTO escribe los decimales con coma.
	 */
	public String toString() {
		String str = new String();

		for (int i = 0; i < this.fields.size(); i++) {
			if (i > 0) {
				str += ";";
			}
			str += this.fields.get(i).toString();
		}
		return str;
	};

}
