package de.lansavik.junit.evaluation;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.evaluation.collectors.ICollected;
import de.lansavik.junit.evaluation.collectors.TemplateCollector;
import de.lansavik.junit.evaluation.exceptions.GlobalEvalException;
import de.lansavik.junit.evaluation.exceptions.LocalEvalException;
import de.lansavik.junit.rules.TraceRule;

import org.junit.Test;

public class EvaluateTest {

	private final ITraceRules trace = TraceRule.newInstance();

	private ICollected<Integer, String> collected(String... values) {
		return new TemplateCollector<Integer, String>(trace, (c, s) -> c.index()).collectAll(values);
	}

	@Test(expected = LocalEvalException.class)
	public void localLimitThrows() {
		new Evaluate(trace, 2).equalsByOrder(collected("a", "b", "c"), collected("x", "y", "c"));
	}

	@Test(expected = GlobalEvalException.class)
	public void globalLimitThrows() {
		Evaluate eval = new Evaluate(trace, 0, 3);
		eval.equalsByOrder(collected("a", "b"), collected("x", "y"));
		eval.equalsByOrder(collected("a", "b"), collected("x", "y"));
	}
}
