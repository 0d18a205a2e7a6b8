/*
 * Creates a table in map_municipal and dumps it to a text file through DumpEntity2FileAction,
 * checking the file's lines. Afterwards it drops the table, and drops the schema if it is left
 * empty. Each test gets a fresh temporary folder.
 */
package es.udc.lbd.eiel.remision.controller.actions;

import static org.junit.Assert.assertEquals;

import es.udc.lbd.eiel.remision.TestDatabase;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DumpEntity2FileActionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void createTable() throws Exception {
		TestDatabase.execute("create schema if not exists map_municipal; "
				+ "create table map_municipal.prueba_volcado (id integer, superficie numeric(6,2), "
				+ "fecha date, nombre text, observaciones text); "
				+ "insert into map_municipal.prueba_volcado values (1, 12.34, '2020-03-01', 'Ames', null), "
				+ "(2, 3.25, null, 'Bergondo', 'rural')");
	}

	@After
	public void dropTable() throws Exception {
		TestDatabase.execute("drop table map_municipal.prueba_volcado");
		TestDatabase.dropMapMunicipalIfEmpty();
	}

	@Test
	public void writesOneLineARowWithTheFieldsJoinedBySemicolons() throws Exception {
		// The test does not create the salida subfolder before running the action.
		String directory = folder.getRoot().getPath() + File.separator + "salida";

		// The table was created unquoted, so its name is stored in lower case; it is named here in
		// capitals, and the file is expected as PRUEBA_VOLCADO.TXT.
		new DumpEntity2FileAction("PRUEBA_VOLCADO", directory).execute();

		// La acción añade una barra invertida a la carpeta, como en Windows
		BufferedReader reader = new BufferedReader(new FileReader(directory + "\\PRUEBA_VOLCADO.TXT"));
		List lines = new ArrayList();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		reader.close();
		// 12.34 is written as 12,3 and 3.25 as 3,2, with one decimal and a comma. The date is
		// written day/month/year, and each null is left as an empty field between or after the
		// semicolons.
		assertEquals(Arrays.asList("1;12,3;01/03/2020;Ames;", "2;3,2;;Bergondo;rural"), lines);
	}

	@Test(expected = InternalErrorException.class)
	public void aTableThatIsNotThereEndsInInternalErrorException() throws Exception {
		// no_existe is not a table, and the failure must surface as InternalErrorException.
		new DumpEntity2FileAction("no_existe", folder.getRoot().getPath()).execute();
	}
}
