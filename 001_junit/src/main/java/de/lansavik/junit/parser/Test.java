package de.lansavik.junit.parser;

import de.lansavik.junit.parser.Tokenizer.Token;

/**
 * TestFall 
 */
public class Test {

	/**
	 * Prints the kind and text of each token of a sample toString() output.
	 */
	public static void main(String[] args) {
		// ASSIGN COLON UNIT_START UNIT VALUE UNIT_END
		// name = [ value1 { , value2 }] n= value
		// a = [ Oper { , Oper }]
		// c = [Oper [{, Oper]]
		Tokenizer tokenizer = new Tokenizer();
		tokenizer.add("\\[", 1);
		tokenizer.add("\\]", 2);
		tokenizer.add("\\=", 3);
		tokenizer.add("\\,", 4);
		// Digits get kind 5 here; these kinds are local to this demo, not Parser's constants.
		tokenizer.add("[0-9]+", 5);
		tokenizer.add("[a-zA-Z][a-zA-Z0-9_]*", 6);
		try {
			String text = "DataArray [size=2, array=[DataClass [name=AAA, alter=5], DataClass [name=BBB, alter=7]], data=DataClass [name=CCC, alter=55]]";
			tokenizer.tokenize(text);
			System.out.println(text);
			for(Token tok : tokenizer.getTokens()) {
				System.out.println(tok.getToken() + " " + tok.getSequence());
			}
		} catch (ParserException e) {
			System.out.println(e.getMessage());
		}

	}
}
