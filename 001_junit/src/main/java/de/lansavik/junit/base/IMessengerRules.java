package de.lansavik.junit.base;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Regel, die jeden Test ank&uuml;ndigt; die Defaults sind wirkungslos.
 */
public interface IMessengerRules extends TestRule
{
	/**
	 * Plain pass-through: the test statement runs unchanged.
	 */
	default Statement apply ( Statement base, Description description )
	{
		return new Statement()
		{
			@Override
			public void evaluate () throws Throwable
			{
				base.evaluate ();
			}
		};
	}
}
