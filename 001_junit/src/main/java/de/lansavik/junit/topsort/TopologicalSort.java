/*
 * Orders test methods so that each one runs after the methods named in its @AfterMethod
 * annotation. The constructor builds one graph node per method and records each method name's
 * position in the list. It then adds an edge from every named predecessor to the dependent method,
 * and an unknown name aborts with a RuntimeException. topologicalSort takes the graph's node order
 * and maps each node name back through that index to its FrameworkMethod.
 */
package de.lansavik.junit.topsort;

import de.lansavik.junit.annotations.AfterMethod;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;

/**
 * Klasse, welche die topologische Sortierung ausführt.
 */
public class TopologicalSort {

    private List<FrameworkMethod> list;
    private Graph graph;

    /**
     * With duplicate names, the later list position overwrites the earlier one.
     */
    private Map<String, Integer> nameToIndex = new HashMap<>();

    public TopologicalSort(final List<FrameworkMethod> list) {
        this.list = list;
        buildGraph();
    }

    /**
     * Erstellt einen Graph auf der Basis der Annotationen von den zu testenden Methoden.
     */
    private void buildGraph() {
        // idx must advance for every method, including skipped ones, so it keeps matching the
        // position in allNodes.
        int idx = 0;

        final List<Graph.Node> allNodes = new LinkedList<>();
        for (final FrameworkMethod m : list) {
            allNodes.add(new Graph.Node(m.getName()));
            nameToIndex.put(m.getName(), idx);
            idx++;
        }

        idx = 0;
        for (final FrameworkMethod m : list) {
            final AfterMethod am = m.getAnnotation(AfterMethod.class);
            if (am == null || am.value() == null || am.value().length == 0) {
                // no dependencies, skip
                idx++;
                continue;
            }

            final String[] methods = am.value();
            for (final String method : methods) {
                if (!nameToIndex.containsKey(method)) {
                    throw new RuntimeException("Method " + m.getName() + " references unknown method " + method);
                }
                final int idxFrom = nameToIndex.get(method);
                // Example: if b at index 1 has @AfterMethod("a") and a is at index 0, the edge
                // goes from node 0 to node 1, so a is placed before b.
                allNodes.get(idxFrom).addEdge(allNodes.get(idx));
            }
            idx++;
        }

        graph = new Graph(allNodes);
    }

    /**
     * Führt die topologische Sortierung aus.
     */
    public List<FrameworkMethod> topologicalSort() {
        final List<FrameworkMethod> sortedList = new LinkedList<>();

        final List<Graph.Node> sorted = graph.topologicalSort();
        for (final Graph.Node n : sorted) {
            sortedList.add(list.get(nameToIndex.get(n.name)));
        }
        return sortedList;
    }
}
