package de.lansavik.junit.rules;

import de.lansavik.junit.annotations.AddOnVersion;
import de.lansavik.junit.annotations.TestDescription;
import de.lansavik.junit.base.IMessengerRules;
import de.lansavik.junit.common.Version;
import de.lansavik.junit.integrity.IntegrityCheck;

import java.io.PrintStream;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * <p>
 * Eine Regel, die jeden Test ank&uuml;ndigt: Version, Integrit&auml;tspr&uuml;fung,
 * Kompatibilit&auml;t der Testklasse und die Beschreibung der Testmethode
 * ({@link TestDescription}).
 * </p>
 */
public class MessengerRule extends AbstractRule implements IMessengerRules {

    /**
     * Die urspr&uuml;ngliche Standardausgabe.
     */
    private final PrintStream consoleOut = System.out;

    /**
     * Erzeugt eine Regel mit den angegebenen Optionen.
     */
    private MessengerRule(final RuleControl... option) {
        super(option);
    }

    /**
     * Erzeugt eine neue Regel; bei gesetzter Option DISABLE eine wirkungslose Regel.
     */
    public static IMessengerRules newInstance(final RuleControl... option) {
        if (AbstractRule.hasOption(RuleControl.DISABLE, option)) {
            return new IMessengerRules() {
            };
        }
        return new MessengerRule(option);
    }

    /**
     * Methode wird von JUnit aufgerufen; gibt vor dem Test die Ank&uuml;ndigung aus.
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
                if (!hasOption(RuleControl.QUIET)) {
                    Version.publish(consoleOut, options.toArray(new RuleControl[0]));
                    IntegrityCheck.publish(description, consoleOut);
                    final AddOnVersion version = description.getTestClass().getAnnotation(AddOnVersion.class);
                    if (version != null && !Version.request(version.value())) {
                        consoleOut.println(Version.INCOMPATIBLE);
                    }
                    final TestDescription text = description.getAnnotation(TestDescription.class);
                    if (text != null) {
                        consoleOut.println("Testbeschreibung......: " + text.value());
                    }
                }
                base.evaluate();
            }
        };
    }
}
