/*
 * Redirects System.out into an in-memory buffer for each test, can fill System.in, and turns the
 * captured lines into an ordered key-value map on every query. The statement from apply calls
 * capture, which resets all parsing settings, then runs the test and restores both console
 * streams. So match, swapKeyValue and the preprocessors have to be set after capture. getOutput,
 * getMap and every lookup reread the whole buffer, so they see all output printed so far, parsed
 * with the settings in force at the moment of the call.
 */
package de.lansavik.junit.rules;

import de.lansavik.junit.base.ICaptureRules;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.processing.Processor;
import de.lansavik.junit.processing.Spaces;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.invoke.MethodType;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * <p>
 * Eine Regel, die die Standardeingabe des zu testenden Programms f&uuml;llt und seine
 * Konsolenausgabe als Schl&uuml;ssel-Wert-Paare auswertet. Die Ausgabe wird bei jeder Abfrage neu
 * gelesen.
 * </p>
 */
public class CaptureRule extends AbstractRule implements ICaptureRules {

    /**
     * Die urspr&uuml;ngliche Standardausgabe; Ziel von {@link #print()}.
     */
    private PrintStream consoleOut = System.out;

    /**
     * Die erfasste Konsolenausgabe.
     */
    private ByteArrayOutputStream buffer;

    /**
     * Der Ausgabestrom in den Puffer, der w&auml;hrend der Erfassung System.out ersetzt.
     */
    private PrintStream captured;

    /**
     * Trennzeichen (regul&auml;rer Ausdruck) zwischen Schl&uuml;ssel und Wert und seine
     * Split-Grenze.
     */
    private String separator;
    /**
     * Split limit passed to String.split; the default 2 splits only at the first separator, so
     * with separator "=" the line "a=b=c" gives key "a" and value "b=c".
     */
    private int limit;

    /**
     * Muster von {@link #match(String, String, String...)}; null, solange getrennt wird.
     */
    private Pattern pattern;
    /**
     * Named group of pattern that supplies the key.
     */
    private String keyGroup;
    /**
     * Named groups whose texts, joined by single spaces, form the value; when empty, the whole
     * line is the value.
     */
    private String[] valueGroups;

    /**
     * Schl&uuml;ssel und Wert vertauschen.
     */
    private boolean swap;

    /**
     * Die Vorverarbeitung f&uuml;r Zeile, Schl&uuml;ssel und Wert.
     */
    private Processor<String, String> processor;

    /**
     * Erzeugt eine Regel mit den angegebenen Optionen.
     */
    private CaptureRule(final RuleControl... option) {
        super(option);
        // Sets up buffer, stream, splitting and preprocessors so queries work even before the
        // first capture call.
        start(DEFAULTSEPARATOR, 2);
    }

    /**
     * Erzeugt eine neue Regel; bei gesetzter Option DISABLE eine wirkungslose Regel.
     */
    public static ICaptureRules newInstance(final RuleControl... option) {
        // The option is checked in the raw argument array because no instance exists yet.
        if (AbstractRule.hasOption(RuleControl.DISABLE, option)) {
            // Inert rule made only of the interface's default methods.
            return new ICaptureRules() {
            };
        }
        return new CaptureRule(option);
    }

    /**
     * Methode wird von JUnit aufgerufen; erfasst die Konsole w&auml;hrend des Tests.
     *
     * @param base
     *            Die aktuell auszuführende Methode.
     * @param description
     *            Die zugehörige Beschreibung.
     * @return Das umhüllende Statement.
     */
    @Override
    public Statement apply(final Statement base, final Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Both streams are saved before capture replaces System.out and before the test
                // may replace System.in through input.
                final PrintStream out = System.out;
                final InputStream in = System.in;
                // Each test starts with an empty buffer and default settings, because capture
                // discards earlier output and configuration.
                capture();
                try {
                    base.evaluate();
                } finally {
                    // Konsole (System.out und System.in) wiederherstellen.
                    System.setOut(out);
                    // Restored in finally, so a failing test or a replaced input does not leak
                    // into the following tests.
                    System.setIn(in);
                }
            }
        };
    }

    /**
     * Replaces the stream that print writes to; by default it is whatever System.out was when the
     * rule was created.
     */
    @Override
    public void setConsoleOut(final PrintStream out) {
        consoleOut = out;
    }

    @Override
    public void input(final String... input) {
        // Every line, the last one included, ends with the platform line separator; input("3",
        // "4") becomes "3\n4\n" on Unix, which a Scanner reads as two tokens.
        final StringBuilder sb = new StringBuilder();
        for (final String line : input) {
            sb.append(line).append(System.lineSeparator());
        }
        // getBytes uses the platform default charset; the new stream stays System.in until apply
        // restores the old one after the test.
        System.setIn(new ByteArrayInputStream(sb.toString().getBytes()));
    }

    @Override
    public void input(final Object... input) {
        // Each value goes through String.valueOf, so a null element becomes the text "null" and
        // 2.5 becomes "2.5".
        input(Arrays.stream(input).map(String::valueOf).toArray(String[]::new));
    }

    @Override
    public ICaptureRules capture() {
        return capture(DEFAULTSEPARATOR);
    }

    @Override
    public ICaptureRules capture(final String separator) {
        // Limit 2 keeps any further separators inside the value.
        return capture(separator, 2);
    }

    @Override
    public ICaptureRules capture(final String separator, final int limit) {
        // start must run first, so that the newly created PrintStream is the one installed as
        // System.out.
        start(separator, limit);
        System.setOut(captured);
        return this;
    }

    /**
     * Beginnt eine neue Erfassung mit leerem Puffer und den Standard-Vorverarbeitungen.
     */
    private void start(final String separator, final int limit) {
        this.separator = separator;
        this.limit = limit;
        // A fresh buffer discards everything captured before.
        buffer = new ByteArrayOutputStream();
        // Autoflush pushes each println straight into the buffer.
        captured = new PrintStream(buffer, true);
        // Returns to splitting by separator, cancelling an earlier match.
        pattern = null;
        swap = false;
        // Replaces the processor object, dropping any preprocessors added before.
        preProcessorDefaults();
    }

    @Override
    public ICaptureRules match(final String regex, final String keyGroupName, final String valueGroupName) {
        return match(regex, keyGroupName, new String[] { valueGroupName });
    }

    @Override
    public ICaptureRules match(final String regex, final String keyGroupName) {
        // With no value groups, pairs uses the whole processed line as the value.
        return match(regex, keyGroupName, new String[0]);
    }

    @Override
    public ICaptureRules match(final String regex, final String keyGroupName, final String... valueGroupName) {
        // Compiled at once, so an invalid regex fails here rather than when the output is read.
        pattern = Pattern.compile(regex);
        keyGroup = keyGroupName;
        valueGroups = valueGroupName;
        return this;
    }

    @Override
    public ICaptureRules swapKeyValue() {
        swap = true;
        return this;
    }

    @Override
    public Processor<String, String> preProcessor(final String processID, final Function<String, String> process) {
        // Returns the shared processor so further steps can be chained; it lives until the next
        // capture or preProcessorDefaults call.
        return processor.append(processID, process);
    }

    @Override
    public Processor<String, String> preProcessor(final String processID) {
        return processor.assign(processID);
    }

    @Override
    public Processor<String, String> preProcessorDefaults() {
        // Only KEY and VALUE get default steps; LINE is given none here.
        processor = new Processor<String, String>().assign(KEY, Spaces.removeUnnecessary)
                .assign(VALUE, Spaces.removeUnnecessary);
        return processor;
    }

    @Override
    public List<String> getOutput() {
        // BufferedReader.lines splits at \n, \r or \r\n and drops the terminators; an empty buffer
        // yields an empty list.
        return lines(buffer.toString());
    }

    @Override
    public Map<String, String> getMap() {
        // Rebuilt on every call, so later changes to match, swap or the preprocessors also apply
        // to output captured earlier.
        return pairs(getOutput());
    }

    /**
     * Zerlegt einen Text in Zeilen.
     */
    private static List<String> lines(final String text) {
        return new BufferedReader(new StringReader(text)).lines().collect(Collectors.toList());
    }

    /**
     * Wertet die Zeilen als Schl&uuml;ssel-Wert-Paare aus; Zeilen ohne Paar entfallen.
     */
    private Map<String, String> pairs(final List<String> lines) {
        // LinkedHashMap keeps keys in order of first appearance; a repeated key keeps its position
        // but takes the later value.
        final Map<String, String> map = new LinkedHashMap<>();
        for (final String raw : lines) {
            // LINE preprocessing runs before matching or splitting, so patterns and separators see
            // the processed text.
            final String line = processor.apply(LINE, raw);
            String key;
            String value;
            if (pattern != null) {
                final Matcher m = pattern.matcher(line);
                // find accepts a match anywhere in the line; a line without one contributes
                // nothing.
                if (!m.find()) {
                    continue;
                }
                // group throws IllegalArgumentException if the pattern has no group of that name.
                key = m.group(keyGroup);
                final StringJoiner joiner = new StringJoiner(" ");
                for (final String group : valueGroups) {
                    joiner.add(m.group(group));
                }
                value = valueGroups.length == 0 ? line : joiner.toString();
            } else {
                // A line without the separator gives one part and is skipped; "a=" with separator
                // "=" gives the parts "a" and "", so an empty value is kept.
                final String[] part = line.split(separator, limit);
                if (part.length < 2) {
                    continue;
                }
                key = part[0];
                value = part[1];
            }
            // Swapping happens before KEY and VALUE preprocessing, so the former value is
            // processed as the key.
            if (swap) {
                final String s = key;
                key = value;
                value = s;
            }
            // Keys are stored processed, which is why every lookup passes its argument through the
            // same KEY step.
            map.put(processor.apply(KEY, key), processor.apply(VALUE, value));
        }
        return map;
    }

    @Override
    public boolean fetchOutput(final String lines) {
        // The lines are added to the captured buffer for good and appear in later queries, whether
        // or not System.out currently points at it.
        captured.println(lines);
        // The result looks only at the given lines: true when at least one of them forms a pair
        // under the current settings.
        return !pairs(lines(lines)).isEmpty();
    }

    @Override
    public String output(final String key) {
        return getMap().getOrDefault(processor.apply(KEY, key), NOENTRYFOUND);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T output(final String key, final Class<?> clazz) {
        final String value = getMap().get(processor.apply(KEY, key));
        // A missing key gives null for every requested type; String needs no conversion.
        if (value == null || clazz == String.class) {
            return (T) value;
        }
        // wrap maps a primitive class to its wrapper, e.g. int.class to Integer, whose static
        // valueOf(String) is then called reflectively: "42" with int.class yields Integer 42.
        final Class<?> type = MethodType.methodType(clazz).wrap().returnType();
        try {
            // Character has no valueOf(String), so the first character is taken; an empty value
            // throws StringIndexOutOfBoundsException.
            if (type == Character.class) {
                return (T) Character.valueOf(value.charAt(0));
            }
            return (T) type.getMethod("valueOf", String.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(
                    "Wert \"" + value + "\" kann nicht in " + clazz.getName() + " umgewandelt werden!", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T output(final String key, final String remove) {
        final String value = getMap().get(processor.apply(KEY, key));
        // Every occurrence of remove is deleted before trimming: "12 EUR" with remove "EUR" yields
        // "12".
        return value == null ? null : (T) value.replace(remove, "").trim();
    }

    @Override
    public boolean keyPresent(final String... key) {
        // True only when no requested key is missing; with no keys given it is true.
        return keysPresent(key).isEmpty();
    }

    @Override
    public boolean keyAbsent(final String... key) {
        return keysAbsent(key).isEmpty();
    }

    @Override
    public List<String> keysPresent(final String... keys) {
        // error false: one message for each key the map does not contain.
        return check(keys, false, "Schluessel \"%s\" nicht vorhanden!");
    }

    @Override
    public List<String> keysAbsent(final String... keys) {
        // error true: one message for each key that is present.
        return check(keys, true, "Schluessel \"%s\" unerwartet vorhanden!");
    }

    /**
     * Liefert eine Fehlermeldung f&uuml;r jeden Schl&uuml;ssel, dessen Vorhandensein gleich
     * {@code error} ist.
     */
    private List<String> check(final String[] keys, final boolean error, final String msg) {
        final Map<String, String> map = getMap();
        final List<String> errors = new LinkedList<>();
        for (final String key : keys) {
            final String k = processor.apply(KEY, key);
            if (map.containsKey(k) == error) {
                // The message names the processed key, not the argument as passed.
                errors.add(String.format(msg, k));
            }
        }
        return errors;
    }

    @Override
    public List<String> keysCollateral(final String... keys) {
        final List<String> errors = new LinkedList<>();
        // Works on the raw output lines, so lines that form no pair are checked as well.
        for (final String raw : getOutput()) {
            final String line = processor.apply(LINE, raw);
            int count = 0;
            for (final String key : keys) {
                // Plain substring test: a key also counts when it is part of a longer word.
                if (line.contains(processor.apply(KEY, key))) {
                    ++count;
                }
            }
            // Zero matches and several matches are both reported, one message per line; empty
            // output gives no messages.
            if (count != 1) {
                errors.add(String.format("Zeile \"%s\" enthaelt %d statt genau einem der Schluessel %s!", line,
                        count, Arrays.toString(keys)));
            }
        }
        return errors;
    }

    @Override
    public List<String> keyOder() {
        return new LinkedList<>(getMap().keySet());
    }

    @Override
    public ICaptureRules print() {
        // Writes to consoleOut rather than System.out, so the listing stays visible during
        // capture.
        getMap().forEach((key, value) -> consoleOut.println(key + " = " + value));
        return this;
    }

    @Override
    public ITraceRules toTrace(final RuleControl... option) {
        // The trace gets the given options, not this rule's options; each pair becomes one "key =
        // value" line.
        final ITraceRules trace = TraceRule.newInstance(option);
        getMap().forEach((key, value) -> trace.add(key + " = " + value));
        return trace;
    }
}
