/*
 * Rewrites JDBC-style brace escapes in a SQL string into plain SQL text. The Yylex lexer splits
 * the string into tokens. Each innermost {...} group with a known keyword is rewritten in the
 * token list and its braces are removed, and then the scan restarts from the front. The remaining
 * tokens are joined back with single spaces. SQL that lacks either a '{' or a '}', or that the
 * lexer rejects, comes back unchanged.
 */
package sgcc.nds.util;

import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;

import sgcc.nds.jdbc.byacc.Yylex;
import sgcc.nds.jdbc.driver.NdsConnection;

public class EscapeProcessor {

    /**
     * The method is static and synchronized, so calls from all threads run one at a time.
     */
    public static synchronized String escapeSQL(NdsConnection conn, String sql)
        throws SQLException {
        // addedArg carries an extra argument chosen by an fn mapping until it is spliced in. It is
        // reset to null right after use so it cannot carry over into a later escape.
        String addedArg = null;
        ArrayList sqlWordList = new ArrayList();

        // Without both brace characters there can be no escape, so the original string object is
        // returned as is.
        if ((sql.indexOf("{") == -1) || (sql.indexOf("}") == -1)) {
            return sql;
        }

        StringReader reader = new StringReader(sql);

        Yylex lexer = new Yylex(reader, "");

        try {
            // Collects the text of every token until yylex returns 0. The list holds one string
            // per token and is edited in place below.
            while (lexer.yylex() != 0) {
                sqlWordList.add(lexer.yytext2());
            }

            // A lexer error or a read failure falls back to the unmodified SQL instead of
            // throwing.
            if (lexer.getErrCode() != 0)
                return sql;
        } catch (IOException ex) {
            return sql;
        }

        int len = sqlWordList.size();
        String word;

        int i;

        for (i = 0; i < len; i++) {
            word = (String) sqlWordList.get(i);

            // Only a closing brace starts a rewrite. The backward search pairs it with the nearest
            // preceding '{', so nested escapes are rewritten innermost first.
            if (word.equals("}")) {
                boolean isEscape = false;

                String keyword = null;
                int j;

                for (j = i - 1; j >= 0; j--) {
                    String previousWord = (String) sqlWordList.get(j);

                    if (previousWord.equals("{")) {
                        // The token just after '{' is the escape keyword. j keeps the brace
                        // position, and every edit below is indexed from it.
                        keyword = (String) sqlWordList.get(j + 1);

                        break;
                    }
                }

                // A '}' with no '{' before it is left as an ordinary token.
                if (keyword == null)
                    continue;

                // oj and call need no token changes here. The shared removal step drops the
                // braces, deletes an oj keyword and keeps a call keyword.
                if (keyword.equalsIgnoreCase("oj")
                    || keyword.equalsIgnoreCase("call")) {
                    ;
                } else if (keyword.equalsIgnoreCase("d")) {
                    // The keyword becomes to_date( and the format plus the closing parenthesis go
                    // after the token at j+2, so { d X } becomes to_date( X ,'yyyy-mm-dd'). The t
                    // and ts branches do the same with time and timestamp formats. isEscape stops
                    // the new first token from being deleted as a keyword.
                    sqlWordList.set(j + 1, "to_date(");
                    sqlWordList.add(j + 3, ",'yyyy-mm-dd')");

                    isEscape = true;
                } else if (keyword.equalsIgnoreCase("t")) {
                    sqlWordList.set(j + 1, "to_date(");
                    sqlWordList.add(j + 3, ",'hh24:mi:ss')");
                    isEscape = true;
                } else if (keyword.equalsIgnoreCase("ts")) {
                    sqlWordList.set(j + 1, "to_date(");
                    sqlWordList.add(j + 3, ",'yyyy-mm-dd hh24:mi:ss')");
                    isEscape = true;
                } else if (keyword.equalsIgnoreCase("?")) {
                    // With tokens { ? = call p ..., removing j+3 and then j+2 takes out call and
                    // =. The three inserts at j+1 (the last one inserted ends up first) give {
                    // select call into ? p .... The removal step then drops the braces and, since
                    // select is not call, deletes select, which leaves call into ? p ....
                    String call = (String) sqlWordList.remove(j + 3);
                    sqlWordList.remove(j + 2);
                    sqlWordList.add(j + 1, "into");
                    sqlWordList.add(j + 1, call);
                    sqlWordList.add(j + 1, "select");
                } else if (keyword.equalsIgnoreCase("escape")) {
                    // An escape clause keeps its keyword, and only the braces are removed.
                    isEscape = true;
                } else if (keyword.equalsIgnoreCase("fn")) {
                    String new_name = null;
                    // The function name is the token after fn, at j+2.
                    String funcName = (String) sqlWordList.get(j + 2);

                    // Names in this list pass through unchanged. Only names outside it reach the
                    // rename chain.
                    if (!(funcName.equalsIgnoreCase("ascii")
                                || funcName.equalsIgnoreCase("bit_length")
                                || funcName.equalsIgnoreCase("concat")
                                || funcName.equalsIgnoreCase("length")
                                || funcName.equalsIgnoreCase("locate")
                                || funcName.equalsIgnoreCase("ltrim")
                                || funcName.equalsIgnoreCase("replace")
                                || funcName.equalsIgnoreCase("rtrim")
                                || funcName.equalsIgnoreCase("space")
                                || funcName.equalsIgnoreCase("abs")
                                || funcName.equalsIgnoreCase("acos")
                                || funcName.equalsIgnoreCase("asin")
                                || funcName.equalsIgnoreCase("atan")
                                || funcName.equalsIgnoreCase("atan2")
                                || funcName.equalsIgnoreCase("cos")
                                || funcName.equalsIgnoreCase("cot")
                                || funcName.equalsIgnoreCase("degrees")
                                || funcName.equalsIgnoreCase("floor")
                                || funcName.equalsIgnoreCase("log10")
                                || funcName.equalsIgnoreCase("mod")
                                || funcName.equalsIgnoreCase("pi")
                                || funcName.equalsIgnoreCase("power")
                                || funcName.equalsIgnoreCase("radians")
                                || funcName.equalsIgnoreCase("round")
                                || funcName.equalsIgnoreCase("sign")
                                || funcName.equalsIgnoreCase("sin")
                                || funcName.equalsIgnoreCase("sqrt")
                                || funcName.equalsIgnoreCase("tan")
                                || funcName.equalsIgnoreCase("truncate")
                                || funcName.equalsIgnoreCase("dayname")
                                || funcName.equalsIgnoreCase("dayofyear")
                                || funcName.equalsIgnoreCase("dayofmonth")
                                || funcName.equalsIgnoreCase("monthname")
                                || funcName.equalsIgnoreCase("quarter")
                                || funcName.equalsIgnoreCase("week")
                                || funcName.equalsIgnoreCase("year")
                                || funcName.equalsIgnoreCase("month")
                                || funcName.equalsIgnoreCase("hour")
                                || funcName.equalsIgnoreCase("minute")
                                || funcName.equalsIgnoreCase("second")
                                || funcName.equalsIgnoreCase("user"))) {
                        // Names outside the list are renamed here; for example, { fn ucase(x) }
                        // has the name ucase and becomes upper. Any branch that sets addedArg also
                        // appends a part argument to the call.
                        if (funcName.equalsIgnoreCase("char")) {
                            new_name = "chr";
                        } else if (funcName.equalsIgnoreCase("char_length")) {
                            new_name = "length";
                        } else if (funcName.equalsIgnoreCase(
                                    "character_length")) {
                            new_name = "length";
                        } else if (funcName.equalsIgnoreCase("insert")) {
                            new_name = "insstr";
                        } else if (funcName.equalsIgnoreCase("lcase")) {
                            new_name = "lower";
                        } else if (funcName.equalsIgnoreCase("left")) {
                            new_name = "leftstr";
                        } else if (funcName.equalsIgnoreCase("octet_length")) {
                            new_name = "length";
                        } else if (funcName.equalsIgnoreCase("repeat")) {
                            new_name = "repeatstr";
                        } else if (funcName.equalsIgnoreCase("right")) {
                            new_name = "rightstr";
                        } else if (funcName.equalsIgnoreCase("substring")) {
                            new_name = "substr";
                        } else if (funcName.equalsIgnoreCase("ucase")) {
                            new_name = "upper";
                        }
                        // numeric
                        else if (funcName.equalsIgnoreCase("ceiling")) {
                            new_name = "ceil";
                        } else if (funcName.equalsIgnoreCase("log")) {
                            new_name = "ln";
                        }
                        // time， date
                        else if (funcName.equalsIgnoreCase(
                                    "current_timestamp")) {
                            new_name = "sysdate";
                        } else if (funcName.equalsIgnoreCase("dayofmonth")) {
                            addedArg = ",'DD'";
                            new_name = "datepart";
                        } else if (funcName.equalsIgnoreCase("dayofweek")) {
                            new_name = "weekday";
                        } else if (funcName.equalsIgnoreCase("hour")) {
                            addedArg = ",'HH'";
                            new_name = "datepart";
                        } else if (funcName.equalsIgnoreCase("minute")) {
                            addedArg = ",'MI'";
                            new_name = "datepart";
                        } else if (funcName.equalsIgnoreCase("month")) {
                            addedArg = ",'MM'";
                            new_name = "datepart";
                        } else if (funcName.equalsIgnoreCase("now")) {
                            new_name = "sysdate";
                        } else if (funcName.equalsIgnoreCase("second")) {
                            addedArg = ",'SS'";
                            new_name = "datepart";
                        } else if (funcName.equalsIgnoreCase("year")) {
                            addedArg = ",'YYYY'";
                            new_name = "datepart";
                        }
                        // system
                        else if (funcName.equalsIgnoreCase("ifnull")) {
                            new_name = "nvl";
                        } else if (funcName.equalsIgnoreCase("database")) {
                            new_name = "cur_database";
                        } else if (funcName.equalsIgnoreCase("convert")) {
                            new_name = funcName;
                        } else {
                            // Any other name outside the list is kept as it is.
                            new_name = funcName;
                        }
                    } else {
                        new_name = funcName;
                    }

                    // The name token is swapped only when the mapping changed it. The token count
                    // stays the same, so i still points at the '}'.
                    if (!funcName.equals(new_name)) {
                        sqlWordList.remove(j + 2);
                        sqlWordList.add(j + 2, new_name);
                    }

                    if (addedArg != null) {
                        // i is still the index of the '}', so i-1 is normally the ')' before it
                        // and the argument lands inside the call: f ( x ) } becomes f ( x ,'DD' )
                        // }.
                        sqlWordList.add(i - 1, addedArg);
                        addedArg = null;
                    }
                } else {
                    // unknown escape keyword: leave the braces in place
                    continue;
                }

                // 去掉{ }
                boolean breakFlag = false;

                // Finds the first '}' from the keyword onward and the nearest '{' before it. After
                // the edits above, this is the same group with its new tokens.
                for (i = j + 1; i < len; i++) {
                    word = (String) sqlWordList.get(i);

                    if (word.equals("}")) {
                        for (j = i - 1; j >= 0; j--) {
                            String previousWord = (String) sqlWordList.get(j);

                            if (previousWord.equals("{")) {
                                breakFlag = true;

                                break;
                            }
                        }
                    }

                    if (breakFlag)
                        break;
                }

                // Removal goes from the highest index down: '}', then the keyword, then '{'. Each
                // removal therefore does not shift the positions still to be removed.
                sqlWordList.remove(i); // remove }

                // call不remove
                if (!isEscape) {
                    String temp = (String) sqlWordList.get(j + 1);

                    // A keyword that equals call after trimming stays in the SQL. Any other
                    // keyword, such as fn, oj or the leading select of the ? rewrite, is removed.
                    if (!temp.trim().equals("call")) {
                        sqlWordList.remove(j + 1); // remove keyword
                    }
                }

                sqlWordList.remove(j); // remove {

                // The list has changed length, so the scan restarts with a fresh size. Because of
                // the loop increment, index 1 is the next index checked.
                i = 0;
                len = sqlWordList.size();
            }
        }

        int flag = 0;
        String sqlStr = "";
        char[] charBuf = null;

        len = sqlWordList.size();

        String[] sqlWords = new String[len];

        for (i = 0; i < len; i++)
            sqlWords[i] = (String) sqlWordList.get(i);

        // Rebuilds the SQL text by giving each token one trailing space, so the result ends with a
        // space.
        for (i = 0; i < len; i++) {
            word = sqlWords[i];

            // A '.' replaces the space before it, so a . b becomes a.b and qualified names stay
            // joined.
            if (word.equals(".")) {
                if (sqlStr.charAt(sqlStr.length() - 1) == ' ') {
                    charBuf = sqlStr.toCharArray();
                    charBuf[sqlStr.length() - 1] = '.';
                    sqlStr = new String(charBuf);

                    continue;
                }
            } else if (word.equals("'")) {
                // flag flips on each single-quote token: it is 1 inside a quoted literal and 0
                // outside. The opening quote and the tokens inside get no space after them, and
                // the closing quote gets one, so ' a b ' becomes 'ab' followed by a space.
                flag = (flag + 1) % 2;

                if (flag == 1) {
                    sqlStr += word;

                    continue;
                } else {
                    sqlStr += word;
                    sqlStr += " ";

                    continue;
                }
            }

            sqlStr += word;

            if ((flag % 2) == 0)
                sqlStr += " ";
        }

        return sqlStr;
    }
}
