package de.lansavik.junit.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an input string into tokens using regular expressions tried in the order they were added.
 * The first pattern that matches at the start of the remaining input wins, not the longest one.
 */
public class Tokenizer {
    /**
     * Regular expressions with token-ids
     */
    private List<TokenInfo> tokenInfos;

    /**
     * Working list of tokens
     */
    private List<Token> tokens;

    /**
     * Input string that is divided into tokens
     */
    private String source;

    /**
     * This is the position of the token that possibly will be delivered next.
     */
    private int currentToken = 0;

    /**
     * Creates a new Tokenizer with no regular expressions and without any
     * input string.
     */
    public Tokenizer() {
        this.tokenInfos = new ArrayList<>();
        this.tokens = new ArrayList<>();
    }

    /**
     * Adds a regular expression to a token-id.
     *
     * @param pattern the regular expression pattern for a token
     * @param tokenID the id of token to be returned
     */
    public void add(String pattern, int tokenID) {
        // The pattern is anchored with ^ and wrapped in group 1, so it can only match at the start
        // of the remaining source. Alternatives inside the pattern stay under the anchor.
        tokenInfos.add(new TokenInfo(Pattern.compile("^(" + pattern + ")"), tokenID));
    }

    /**
     * Tokenizes a String consisting of several words seperated by blanks
     *
     * @param sourceText String to be tokenized
     */
    public void tokenize(String sourceText) {
        // Blanks are trimmed so the anchored patterns see a token first. Blank input yields no
        // tokens.
        source = sourceText.trim();
        // Old tokens and the cursor are dropped, so one Tokenizer can tokenize several inputs in
        // turn.
        tokens.clear();
        currentToken = 0;
        // Each pass must consume input. A pattern that matches the empty string leaves source
        // unchanged and the loop does not end.
        while (source.length() > 0) {
            if (!match()) {
                throw new ParserException("Unexpected character in input: " + source);
            }
        }
    }

    /**
     * Resets the Tokenizer to the first token.
     */
    public void reset() {
        // Only the cursor is reset. The tokens stay, so they can be read again.
        currentToken = 0;
    }

    /**
     * Checks if next token matches one of the regular expressions and
     * eliminates the first matching part from the source string.
     *
     * @return true, if next token matches one of the regular epressions
     * otherwise false
     */
    private boolean match() {
        String content;
        Matcher m;

        // Order matters: with "\\d+" added before "\\w+", "12ab" gives "12" and then "ab".
        for (TokenInfo info : tokenInfos) {
            m = info.regex.matcher(source);
            if (m.find()) {
                content = m.group(1).trim();
                // Removes the matched prefix and the blanks behind it, so the next pass starts at
                // the next token.
                source = m.replaceFirst("").trim();
                tokens.add(new Token(info.token, content));
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves the input string that is actually placed to be tokenized.
     *
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * Retrieves a list of all tokens.
     *
     * @return the tokens
     */
    public List<Token> getTokens() {
        // Returns the internal list itself, so changes made by the caller affect next(), skip()
        // and getResidue().
        return tokens;
    }

    /**
     * Tests if a next token exists.
     *
     * @return true if a token exists
     */
    public boolean hasNext() {
        return currentToken < tokens.size() ? true : false;
    }

    /**
     * Retrieves id of next token or 0 if no more tokens exist.
     *
     * @return next token-id or 0 if no more tokens exist
     */
    public int next() {
        // Id 0 doubles as the end marker, so a token registered with id 0 cannot be told apart
        // from the end.
        return hasNext() ? tokens.get(currentToken).token : 0;
    }

    /**
     * Gets next token or 0 if no more tokens exist.
     * @param offset tkn[curent + 1] yields the next token
     * @return next token-id or 0 if idx out of range
     */
    public int next(int offset) {
        // Offset 0 equals next(). With the cursor at 2, offset 1 reads index 3. An offset that
        // reaches below index 0 throws IndexOutOfBoundsException.
        return (currentToken + offset) < tokens.size() ? tokens.get(currentToken + offset).token : 0;
    }

    /**
     * Retrieves the next token sequence or empty string if there is no next token.
     * @return token sequence or empty string if there is no next token.
     */
    public String nextSequence() {
        return hasNext() ? tokens.get(currentToken).sequence : "";
    }

    /**
     * Retrieves the next token sequence or empty string if there is no next token.
     * @param offset tkn[current + 1] yields the next sequence
     * @return token sequence or empty string if no more tokens exist
     */
    public String nextSequence(int offset) {
        return (currentToken + offset) < tokens.size() ? tokens.get(currentToken + offset).sequence : "";
    }

    /**
     * Retrieves the actual token and advances to the next token.
     *
     * @return the type and value of the actual token as Token record
     */
    public Token nextToken() {
        // Unlike next(), running past the end throws instead of returning 0.
        if (hasNext())
            return tokens.get(currentToken++);
        else
            throw new ParserException("Unexpected <EOF>");
    }

    /**
     * Proceeds n times to the next token position, as long as tokens exist.
     *
     * @param n number of token to advance to next token
     */
    public void skip(int n) {
        // Stops at the end of the list, so the cursor never passes tokens.size(). An n of 0 or
        // less does nothing.
        while(hasNext() && (n -- > 0)) {
            currentToken ++;
        }
    }

    /**
     * Create String of remaining tokens separated by blanks.
     * @return Sequence of all remaining (not already accessed) tokens.
     */
    public String getResidue() {
        // Sequences are joined with single blanks, so the original spacing is not restored. Gives
        // an empty string once all tokens are consumed.
        StringJoiner sb = new StringJoiner(" ");
        for(int i = currentToken; i < tokens.size(); i++) {
            sb.add(tokens.get(i).sequence);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Lists all tokens, regardless of the cursor.
        for(Token tok : getTokens()) {
            sb.append(tok.token);
            sb.append(": ");
            sb.append(tok.sequence);
            sb.append(System.lineSeparator());
        }
        return sb.toString();
    }

    /**
     * RegEx and token-id.
     */
    private class TokenInfo {
        public final Pattern regex;
        public final int token;

        public TokenInfo(Pattern regex, int token) {
            this.regex = regex;
            this.token = token;
        }

        @Override
        public String toString() {
            return "TokenInfo [regex=" + regex + ", token=" + token + "]";
        }
    }

    /**
     * Represents a Token as token-id and content-sequence.
     */
    public class Token {
        /**
         * Token-id assigned by RegEx expressions.
         */
        private final int token;

        /**
         * String of words betwenn two blanks or all words addered with blanks.
         */
        private final String sequence;

        /**
         *  Creates a new Token record.
         * @param token token-id.
         * @param sequence token-sequence.
         */
        public Token(int token, String sequence) {
            this.token = token;
            this.sequence = sequence;
        }

        /**
         * Retrieves token-id.
         *
         * @return token-id
         */
        public int getToken() {
            return token;
        }

        /**
         * Retrieves token-sequence.
         *
         * @return the sequence
         */
        public String getSequence() {
            return sequence;
        }

        @Override
        public String toString() {
            return "Token [token=" + token + ", sequence=" + sequence + "]";
        }

    }

}
