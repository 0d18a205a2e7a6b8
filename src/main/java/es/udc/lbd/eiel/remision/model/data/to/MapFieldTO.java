/*
 * Wraps one column value of a row and turns it into the text written to export files, choosing a
 * format by the value's runtime type.
 */
package es.udc.lbd.eiel.remision.model.data.to;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MapFieldTO  implements Serializable {
	
	private Object value;
	
	public MapFieldTO(Object value) {
		super();
		this.value = value;
	}
	
	public Object getValue() {
		return value;
	}
	public void setValue(Object fieldValue) {
		this.value = fieldValue;
	}
	
	public String toString() {
		String str = new String();
		
		if (this.value == null) {
			// A database NULL is written as an empty field.
			str = "";
		} else if (this.value instanceof String) {
			str = (String) this.value;
		} else if (this.value instanceof Double || this.value instanceof Float || this.value instanceof BigDecimal) {
			// sacar un decimal con separador decimal ,
			DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
			unusualSymbols.setDecimalSeparator(',');
			String pattern = "0.0";
			// Pattern "0.0" with a comma separator keeps at least one digit on each side of the
			// separator and one decimal at most, so 3.14159 becomes "3,1" and 12 becomes "12,0".
			DecimalFormat myFormatter = new DecimalFormat(pattern, unusualSymbols);
			str = myFormatter.format(this.value);		    
		} else if (this.value instanceof Date) {
			// Formateamos la fecha con formato dd/MM/yyyy
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			// Only the day is kept, so a timestamp loses its time of day.
			str = dateFormat.format((Date) this.value);

		} else {
			str = this.value.toString();
		}

		return str;
	};

}
