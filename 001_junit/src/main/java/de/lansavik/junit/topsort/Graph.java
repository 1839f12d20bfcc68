package de.lansavik.junit.topsort;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Gerichteter Graph der Testmethoden f&uuml;r die topologische Sortierung.
 */
public class Graph {

    /**
     * Knoten des Graphen mit seinen ausgehenden Kanten.
     */
    public static class Node {
        public final String name;
        private final List<Node> edges = new LinkedList<>();

        public Node(final String name) {
            this.name = name;
        }

        /**
         * F&uuml;gt eine Kante zu dem Knoten hinzu, der nach diesem Knoten kommt.
         */
        public void addEdge(final Node node) {
            edges.add(node);
        }
    }

    private final List<Node> nodes;

    public Graph(final List<Node> nodes) {
        this.nodes = nodes;
    }

    /**
     * Sortiert die Knoten: jeder Knoten steht nach den Knoten mit einer Kante zu ihm, sonst in
     * der Reihenfolge der Eingabe.
     */
    public List<Node> topologicalSort() {
        final Map<Node, Integer> inDegree = new HashMap<>();
        for (final Node n : nodes) {
            for (final Node to : n.edges) {
                inDegree.merge(to, 1, Integer::sum);
            }
        }
        final List<Node> open = new LinkedList<>(nodes);
        final List<Node> sorted = new LinkedList<>();
        while (!open.isEmpty()) {
            final Node next = open.stream().filter(n -> inDegree.getOrDefault(n, 0) == 0).findFirst()
                    .orElseThrow(() -> cycle(open));
            open.remove(next);
            sorted.add(next);
            for (final Node to : next.edges) {
                inDegree.merge(to, -1, Integer::sum);
            }
        }
        return sorted;
    }

    private static RuntimeException cycle(final List<Node> open) {
        final StringJoiner names = new StringJoiner(", ");
        open.forEach(n -> names.add(n.name));
        return new RuntimeException("Zyklische Abhaengigkeit (@AfterMethod) zwischen den Methoden: " + names);
    }
}
