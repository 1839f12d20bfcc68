package de.lansavik.junit.rules;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.common.Enumeration;
import de.lansavik.junit.common.Format;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * <p>
 * Eine Regel, die es m&ouml;glich macht, Informationen w&auml;hrend der
 * Testdurchf&uuml;hrung zu speichern. Bei einem fehlgeschlagenen Test werden diese Informationen
 * ausgegeben. Bei Zusicherungen unterscheidet die Regel zwischen erwartetem und tats&auml;chlichem
 * Wert.
 * </p>
 */
public class TraceRule extends AbstractRule implements ITraceRules {
    /**
     * Einger&uuml;ckt mit drei Tabulatoren. Wird f&uuml;r den Testbericht genutzt.
     */
    private final String indent = "\t\t\t";

    /**
     * Einr&uuml;ckung f&uuml;r Zusatzinformationen im Trace.
     */
    private final String infoIndent = "  ";

    /**
     * Normale Einr&uuml;ckung (drei Spaces).
     */
    private final String space = "   ";

    /**
     * Einger&uuml;ckt mit drei Tabulatoren und drei Spaces. Wird f&uuml;r den Testbericht genutzt.
     */
    private final String indentSpace = indent + space;

    /**
     * Die urspr&uuml;ngliche Standardausgabe.
     */
    private PrintStream consoleOut = System.out;

    /**
     * Die urspr&uuml;ngliche Standardeingabe.
     */
    private InputStream consoleIn = System.in;

    /**
     * Liste der gesammelten Trace-Zeilen.
     */
    private List<String> trace;

    /**
     * Der zuletzt erzeugte abh&auml;ngige Trace (Sub- oder Teiltrace).
     */
    private ITraceRules dependent = null;

    /**
     * Die Instanz zur Aufz&auml;hlung der Abs&auml;tze.
     */
    private Enumeration paragraph = new Enumeration();

    /**
     * Anzahl der eingetragenen Vorkommnisse.
     */
    private int occurrence = 0;

    /**
     * Erzeugt eine Regel mit den angegebenen Optionen.
     */
    private TraceRule(final RuleControl... option) {
        super(option);
        // clear() creates the trace list and resets the numbering; without this call every add
        // would fail on a null list.
        clear();
    }

    /**
     * Erzeugt eine neue Regel; bei gesetzter Option DISABLE eine wirkungslose Regel.
     */
    public static ITraceRules newInstance(final RuleControl... option) {
        // With DISABLE the result is not a TraceRule; newPartTrace then hands it back unchanged,
        // and addSubtrace merges only a TraceRule.
        if (AbstractRule.hasOption(RuleControl.DISABLE, option)) {
            return new ITraceRules() {
            };
        }
        return new TraceRule(option);
    }

    @Override
    public ITraceRules newSubtrace(final RuleControl... option) {
        final ITraceRules subTrace = newInstance(option);
        // Only the most recent subtrace is remembered; creating another replaces it, and
        // addSubtrace merges only this one.
        this.dependent = subTrace;
        return subTrace;
    }

    @Override
    public ITraceRules newPartTrace(final RuleControl... option) {
        final ITraceRules instance = newInstance(option);
        if (!(instance instanceof TraceRule)) {
            return dependent = instance;
        }
        final TraceRule partTrace = (TraceRule) instance;
        partTrace.addOption(RuleControl.PARTITION);
        // The part trace numbers on a copy of this trace's enumeration, starting at the current
        // index, so its paragraphs continue this trace's numbering.
        partTrace.enumeration(new Enumeration(paragraph));
        partTrace.reset(paragraph.getIndex());
        dependent = partTrace;
        return partTrace;
    }

    /**
     * Methode wird von JUnit aufgerufen.
     * 
     * @param base
     *            Die aktuell auszuführende Methode.
     * @param description
     *            Die zugehörige Beschreibung.
     * @return Das umhüllende Statement.
     */
    @Override
    public Statement apply(final Statement base, final Description description) {
        return statement(base, description);
    }

    /**
     * Erzeugt das Statement, das den Trace bei Fehlern ausgibt.
     * 
     * @param base
     *            Die aktuell auszuführende Methode.
     * @param description
     *            Die zugehörige Beschreibung.
     * @return Das umhüllende Statement.
     */
    private Statement statement(final Statement base, final Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    base.evaluate();
                    // With PUBLISH the trace is printed even after a passing test; the throwable
                    // is then null.
                    if (hasOption(RuleControl.PUBLISH)) {
                        testFailure(base, description, null);
                    }
                } catch (Throwable t) {
                    testFailure(base, description, t);
                    // The trace is printed first, then the failure is rethrown so JUnit still
                    // reports it.
                    throw t;
                } finally {
                    // Konsole (System.out und System.in) wiederherstellen.
                    System.setIn(consoleIn);
                    System.setOut(consoleOut);
                }
            }
        };
    }

    /**
     * Gibt den Trace aus, im Falle eines Fehlers zusammen mit der Fehlermeldung.
     * 
     * @param base
     *            Die aktuell auszuführende Methode.
     * @param description
     *            Die zugehörige Beschreibung.
     */
    private void testFailure(final Statement base, final Description description,
            final Throwable throwable) {
        if (!hasOption(RuleControl.QUIET)) {
            // Pending dependent traces are merged first so their lines appear in the printed
            // trace.
            addSubtrace();
            consoleOut.print("Trace.................: ");
            if (trace.size() == 0) {
                consoleOut.println("<Nicht vorhanden>");
            } else {
                int cnt = 0;
                for (final String line : trace) {
                    // The first line follows the label on the same line. The error is printed
                    // after the last line only, so an empty trace prints no error.
                    consoleOut.println(cnt == 0 ? line : indent + line);
                    if (cnt + 1 == trace.size()) {
                        consoleOut.println(indent + getError(throwable));
                    }
                    ++cnt;
                }
            }
        }
    }

    @Override
    public void add(final String t, final Object... optional) {
        trace.add(paragraph.next() + Format.indent(Format.toString(t, optional), indent));
    }

    @Override
    public void add(final ITraceRules otherTrace) {
        occurrence += otherTrace.getOccurrences();
        if (otherTrace.hasOption(RuleControl.PARTITION)) {
            for (String line : otherTrace.getTrace()) {
                trace.add(Format.indent(line, indent));
            }
            Enumeration e = otherTrace.getEnumeration();
            // Advances this numbering by the paragraphs the part trace used. For example, own
            // index 3, part start 3 and part index 5 give index 5.
            int index = paragraph.getIndex() + (e.getIndex() - e.getStart());
            paragraph.reset(paragraph.getStart(), index, paragraph.getInc());
            if (otherTrace == dependent) {
                // The lines have already been copied above. Reset empties the dependent trace and
                // continues its numbering, so a later merge adds only new lines.
                otherTrace.reset(index);
            }
        } else {
            for (String line : otherTrace.getTrace()) {
                addInfo(space + line);
            }
            if (otherTrace == dependent) {
                // Clearing the dependent trace stops addSubtrace from merging the same lines
                // twice.
                otherTrace.clear();
            }
        }
    }

    @Override
    public void add(final ITraceRules otherTrace, final boolean condition) {
        // PUBLISH on the other trace forces the merge even when the condition is false.
        if (condition || otherTrace.hasOption(RuleControl.PUBLISH)) {
            add(otherTrace);
        } else {
            if (otherTrace == dependent) {
                otherTrace.clear();
            }
        }
    }

    @Override
    public void add(final IPassTrace issue) {
        // A null addToTrace records nothing. Otherwise the message is always added, details only
        // when it is true or PUBLISH is set, and occurrences count only when it is true.
        if (issue.addToTrace() == null) {
            return;
        }
        add(issue.message());
        if (!issue.addToTrace() && !hasOption(RuleControl.PUBLISH)) {
            return;
        }
        addInfo(issue.info() + issue.target());
        addInfo("Erhalten......: " + issue.actual());
        IPassTrace control = issue.getChain();
        while (control != null) {
            addInfo(control.getControl());
            addInfo(control.info() + control.target());
            addInfo("Erhalten......: " + control.actual());
            control = control.getChain();
        }
        if (issue.addToTrace()) {
            ++occurrence;
        }
    }

    @Override
    public void separator() {
        separator('-', true);
    }

    @Override
    public void separator(final char ch) {
        separator(ch, true);
    }

    @Override
    public void separator(final boolean condition) {
        separator('-', condition);
    }

    @Override
    public void separator(final char ch, final boolean condition) {
        if (condition) {
            // The line is three spaces followed by 60 copies of ch.
            final StringBuffer sb = new StringBuffer(space);
            for (int i = 0; i < 60; ++i) {
                sb.append(ch);
            }
            trace.add(sb.toString());
        }
    }

    /**
     * Tr&auml;gt eine zusätzliche Information in den Trace ein.
     * 
     * @param t
     *            Ein Stringobjekt.
     * @param optional
     *            Kann beliebig viele Stringobjekte enthalten.
     */
    @Override
    public void addInfo(final String t, final Object... optional) {
        trace.add(space + Format.indent(Format.toString(t, optional), indentSpace));
    }

    @Override
    public void addInfo(final IPassTrace issue) {
        if (issue.addToTrace() == null) {
            return;
        }
        // This is the same layout as add(IPassTrace), but the message is an info line and the
        // details are indented one step further.
        if (issue.addToTrace() || hasOption(RuleControl.PUBLISH)) {
            addInfo(issue.message());
            addInfo(infoIndent + issue.info() + issue.target());
            addInfo(infoIndent + "Erhalten......: " + issue.actual());
            IPassTrace control = issue.getChain();
            while (control != null) {
                addInfo(control.getControl());
                addInfo(infoIndent + control.info() + control.target());
                addInfo(infoIndent + "Erhalten......: " + control.actual());
                control = control.getChain();
            }
            if (issue.addToTrace()) {
                ++occurrence;
            }
        }
    }

    /**
     * Tr&auml;gt das Object als zus&auml;tzliche Information in den Trace ein.
     * 
     * @param t
     *            Ein Objekt.
     */
    @Override
    public void addInfo(final Object t) {
        // A null argument fails here on toString().
        trace.add(space + Format.indent(t.toString(), indentSpace));
    }

    @Override
    public <T> void addInfo(final T[] array) {
        trace.add(space + Arrays.toString(array));
    }

    @Override
    public void addInfo(final int[] array) {
        trace.add(space + Arrays.toString(array));
    }

    @Override
    public void addInfo(final float[] array) {
        trace.add(space + Arrays.toString(array));
    }

    @Override
    public void addInfo(final double[] array) {
        trace.add(space + Arrays.toString(array));
    }

    @Override
    public <T> void addInfo(final T[][] array) {
        trace.add(space + Arrays.deepToString(array));
    }

    @Override
    public void addInfo(final int[][] array) {
        trace.add(space + Arrays.deepToString(array));
    }

    @Override
    public void addInfo(final float[][] array) {
        trace.add(space + Arrays.deepToString(array));
    }

    @Override
    public void addInfo(final double[][] array) {
        trace.add(space + Arrays.deepToString(array));
    }

    /** {@inheritDoc} */
    @Override
    public int getOccurrences() {
        return occurrence;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasOccurrences() {
        if (occurrence > 0) {
            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void resetOccurrence() {
        occurrence = 0;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getTrace() {
        return trace;
    }

    /** {@inheritDoc} */
    @Override
    public int size() {
        return trace.size();
    }

    /** {@inheritDoc} */
    @Override
    public void enumeration(Enumeration paragraph) {
        // A null argument is replaced by an Enumeration.none enumeration, so paragraph is never
        // null.
        this.paragraph = paragraph != null ? paragraph : new Enumeration(Enumeration.none);
    }

    /** {@inheritDoc} */
    @Override
    public Enumeration getEnumeration() {
        return paragraph;
    }

    /**
     * Fügt rekursiv die abhängigen Traces in diesen Trace ein.
     */
    public void addSubtrace() {
        if (dependent instanceof TraceRule) {
            ((TraceRule) dependent).addSubtrace();
            add(dependent);
        }
    }

    @Override
    public void clear() {
        // This installs a new list, so lists returned earlier by getTrace keep their contents.
        // reset instead empties the same list in place.
        trace = new LinkedList<>();
        paragraph.reset();
        occurrence = 0;
    }

    @Override
    public void reset(int startParagraph) {
        trace.clear();
        paragraph.reset(startParagraph);
        occurrence = 0;
    }

    @Override
    public String toString() {
        final StringJoiner joiner = new StringJoiner(System.lineSeparator());
        for (final String entry : trace) {
            joiner.add(entry);
        }
        return joiner.toString();
    }
}
