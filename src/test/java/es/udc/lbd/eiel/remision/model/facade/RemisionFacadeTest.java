/*
 * Creates a schema with two tables, checks the schemas and tables RemisionFacade lists, and drops
 * the schema with cascade afterwards.
 */
package es.udc.lbd.eiel.remision.model.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.udc.lbd.eiel.remision.TestDatabase;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RemisionFacadeTest {

	@Before
	public void createSchema() throws Exception {
		TestDatabase.execute("create schema remision_prueba; create table remision_prueba.via (id integer); "
				+ "create table remision_prueba.parcela (id integer)");
	}

	@After
	public void dropSchema() throws Exception {
		TestDatabase.execute("drop schema remision_prueba cascade");
	}

	@Test
	public void listsTheSchemasAndTheTablesOfOne() throws Exception {
		RemisionFacade facade = RemisionFacadeDelegateFactory.getDelegate();

		assertTrue(facade.getEsquemasMenu().contains("remision_prueba"));
		// Tables come back in name order, parcela before via, which is not creation order. An
		// unknown schema yields an empty list, not an error.
		assertEquals(Arrays.asList("parcela", "via"), facade.getTablasEsquema("remision_prueba"));
		assertTrue(facade.getTablasEsquema("remision_no_existe").isEmpty());
	}
}
