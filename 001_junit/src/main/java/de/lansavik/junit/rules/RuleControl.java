package de.lansavik.junit.rules;

/**
 * Optionen, die das Verhalten der Regeln steuern.
 */
public enum RuleControl {
    /** Keine besondere Option. */
    NONE,
    /** Die Regel ist wirkungslos ({@code newInstance} liefert eine inerte Regel). */
    DISABLE,
    /** Die Regel gibt nichts aus. */
    QUIET,
    /** Der Trace wird auch nach einem bestandenen Test ausgegeben; die Version wird ver&ouml;ffentlicht. */
    PUBLISH,
    /** Die Version wird ver&ouml;ffentlicht. */
    VERSION,
    /** Kennzeichnet einen Teiltrace (gesetzt von {@code newPartTrace}). */
    PARTITION
}
