package sgcc.nds.jdbc.byacc;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits SQL text into the tokens that EscapeProcessor works on: words,
 * numbers, quoted literals and identifiers (one token each, quotes and inner
 * spaces included), operators and single punctuation characters.
 * Whitespace only separates tokens.
 */
public class Yylex {
    public static final int WORD = 1;
    public static final int NUMBER = 2;
    public static final int LITERAL = 3;
    public static final int OPERATOR = 4;

    private static final String[] OPERATORS = {
        "<=", ">=", "<>", "!=", "^=", "||", ":=", "=>", "**"
    };

    private Reader reader;
    private String sql;
    private int pos;
    private String text;
    private int errCode;

    /**
     * @param reader the SQL text
     * @param name not used
     */
    public Yylex(Reader reader, String name) {
        this.reader = reader;
    }

    /**
     * Reads the next token.
     *
     * @return the token code, 0 at the end of the text or at an unclosed
     *         quote (then getErrCode() is not 0)
     */
    public int yylex() throws IOException {
        if (sql == null)
            sql = readAll();

        while ((pos < sql.length()) && Character.isWhitespace(sql.charAt(pos)))
            pos++;

        if (pos >= sql.length()) {
            text = null;
            return 0;
        }

        int start = pos;
        char c = sql.charAt(pos);
        int code;

        if ((c == '\'') || (c == '"')) {
            pos++;
            while (true) {
                int end = sql.indexOf(c, pos);

                if (end == -1) {
                    errCode = 1;
                    text = sql.substring(start);
                    pos = sql.length();
                    return 0;
                }

                pos = end + 1;

                // a doubled quote stands for the quote itself
                if ((pos < sql.length()) && (sql.charAt(pos) == c))
                    pos++;
                else
                    break;
            }
            code = LITERAL;
        } else if (isWordChar(c) && !Character.isDigit(c)) {
            while ((pos < sql.length()) && isWordChar(sql.charAt(pos)))
                pos++;
            code = WORD;
        } else if (Character.isDigit(c)) {
            skipDigits();
            if ((pos < sql.length()) && (sql.charAt(pos) == '.')) {
                pos++;
                skipDigits();
            }
            if ((pos + 1 < sql.length())
                && ((sql.charAt(pos) == 'e') || (sql.charAt(pos) == 'E'))) {
                int p = pos + 1;

                if ((sql.charAt(p) == '+') || (sql.charAt(p) == '-'))
                    p++;
                if ((p < sql.length()) && Character.isDigit(sql.charAt(p))) {
                    pos = p;
                    skipDigits();
                }
            }
            code = NUMBER;
        } else {
            pos++;
            for (int i = 0; i < OPERATORS.length; i++) {
                if (sql.startsWith(OPERATORS[i], start)) {
                    pos = start + OPERATORS[i].length();
                    break;
                }
            }
            code = OPERATOR;
        }

        text = sql.substring(start, pos);
        return code;
    }

    /**
     * @return the text of the last token
     */
    public String yytext2() {
        return text;
    }

    /**
     * @return 0, or 1 when a quote was not closed
     */
    public int getErrCode() {
        return errCode;
    }

    private String readAll() throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024];
        int n;

        while ((n = reader.read(buf)) != -1)
            sb.append(buf, 0, n);

        return sb.toString();
    }

    private void skipDigits() {
        while ((pos < sql.length()) && Character.isDigit(sql.charAt(pos)))
            pos++;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || (c == '_') || (c == '$')
            || (c == '#');
    }
}
