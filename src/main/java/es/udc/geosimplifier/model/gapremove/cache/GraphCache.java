/*
 * Holds one shared planar graph in a lazily created singleton. Calling clear replaces the
 * instance, so the next getInstance returns a cache with no graph.
 */
package es.udc.geosimplifier.model.gapremove.cache;

import es.udc.geosimplifier.model.algorithms.planargraph.TaggedPlanarGraph;

public class GraphCache {
	private static GraphCache instance = null;

	private TaggedPlanarGraph graph = null;

	public static GraphCache getInstance() {
		if (instance == null) {
			instance = new GraphCache();
		}

		return instance;
	}

	public TaggedPlanarGraph getGraph() {
		return graph;
	}

	public void setGraph(TaggedPlanarGraph graph) {
		this.graph = graph;
	}

	public static void clear() {
		instance = new GraphCache();
	}
}
