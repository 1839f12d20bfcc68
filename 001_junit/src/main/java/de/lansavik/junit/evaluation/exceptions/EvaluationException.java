package de.lansavik.junit.evaluation.exceptions;

/**
 * Basis der Ausnahmen bei der Auswertung (ungepr&uuml;ft).
 */
public class EvaluationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EvaluationException() {
		super();
	}

	public EvaluationException(String msg) {
		super(msg);
	}

}
