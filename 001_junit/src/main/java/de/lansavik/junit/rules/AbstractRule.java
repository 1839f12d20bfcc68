package de.lansavik.junit.rules;

import java.util.EnumSet;
import java.util.Set;

/**
 * Basis der Regeln; verwaltet die Optionen ({@link RuleControl}) einer Regel.
 */
public abstract class AbstractRule {
    /**
     * Die gesetzten Optionen der Regel.
     */
    protected final Set<RuleControl> options = EnumSet.noneOf(RuleControl.class);

    /**
     * Erzeugt eine Regel mit den angegebenen Optionen.
     */
    protected AbstractRule(final RuleControl... option) {
        for (final RuleControl o : option) {
            addOption(o);
        }
    }

    /**
     * Pr&uuml;ft, ob die Option unter den angegebenen Optionen ist.
     */
    public static boolean hasOption(final RuleControl option, final RuleControl... options) {
        for (final RuleControl o : options) {
            if (o == option) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pr&uuml;ft, ob die Option f&uuml;r diese Regel gesetzt ist.
     */
    public boolean hasOption(final RuleControl option) {
        return options.contains(option);
    }

    /**
     * Setzt eine weitere Option f&uuml;r diese Regel.
     */
    protected void addOption(final RuleControl option) {
        options.add(option);
    }

    /**
     * Liefert die Fehlerzeile unter dem Trace: Typ und Meldung des Fehlers, ohne Fehler eine
     * Erfolgsmeldung.
     */
    protected String getError(final Throwable throwable) {
        return throwable == null ? "Test erfolgreich bestanden." : throwable.toString();
    }
}
