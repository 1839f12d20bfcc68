/*
 * Runs JUnit 4 test classes with their methods put in dependency order and, optionally, filtered
 * by a condition expression. The expression is first read from an environment variable, once per
 * JVM, because the static fields are shared by every runner instance. Before each test, a system
 * property of the same name replaces it if the two differ. A method carrying @Define runs only
 * when the solver accepts its arguments and is otherwise reported as ignored. Methods without
 * @Define, or any method while no solver exists, run as usual.
 */
package de.lansavik.junit.runner;

import de.lansavik.junit.annotations.Define;
import de.lansavik.junit.parser.DefineArguments;
import de.lansavik.junit.parser.Solver;
import de.lansavik.junit.topsort.TopologicalSort;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

/**
 * Runner, der die topologische Sortierung der Testmethoden durchführt.
 */
public class TopologicalSortRunner extends BlockJUnit4ClassRunner {

    private static DefineArguments defArgs = null;

    private static Solver solver = null;

    /**
     * Null only until the first runner reads the environment; after that an unset variable leaves
     * it empty and solver stays null until a property sets one.
     */
    private static String expression = null;

    public TopologicalSortRunner(final Class<?> clazz) throws InitializationError {
        super(clazz);
        checkEnvironment();
    }

    /**
     * Shuffled die Testmethoden und nutzt anschließend topologische Sortierung.
     */
    @Override
    protected List<FrameworkMethod> computeTestMethods() {
        List<FrameworkMethod> list = new LinkedList<>(super.computeTestMethods());
        // Shuffling before the sort means methods with no dependency between them get no fixed
        // relative order from run to run.
        Collections.shuffle(list);
        return new TopologicalSort(list).topologicalSort();
    }

    /**
     * Überschrieben um die @Define-Annotation zu erkennen und auszuwerten
     */
    @Override
    protected void runChild(final FrameworkMethod method, final RunNotifier notifier) {
        // Checked per test, so a property set after the runner was built still takes effect.
        checkProperty();
        final Define define;
        if (solver != null && (define = method.getAnnotation(Define.class)) != null) {
            if (solver.solve(defArgs.asMap(define.value()))) {
                super.runChild(method, notifier); // JUnit-Standardverhalten
            } else {
                notifier.fireTestIgnored(describeChild(method));
            }
        } else {
            super.runChild(method, notifier); // JUnit-Standardverhalten
        }
    }

    /**
     * Auswerten der Umgebungsvariablen, die zur Annotation der Definitionen gehört.
     */
    private void checkEnvironment() {
        try {
            if (expression == null) {
                final String env = System.getenv("JUnitAddOn.TestCondition");
                expression = env != null ? env : "";
                if (expression.length() > 0) {
                    solver = new Solver(expression);
                    defArgs = new DefineArguments();
                }
            }
        } catch (Exception e) {
            // Setting it to empty stops later runners from retrying; solver and defArgs keep
            // whatever values they had before.
            expression = "";
            System.err.println(e);
        }
    }

    /**
     * Auswerten der Property, die zur Annotation der Definitionen gehört.
     */
    private void checkProperty() {
        final String property = System.getProperty("JUnitAddOn.TestCondition");
        // A property equal to the current expression keeps the existing solver instead of building
        // a new one.
        if (property != null && !property.equals(expression)) {
            expression = property;
            solver = new Solver(expression);
            defArgs = new DefineArguments();
        }
    }
}
