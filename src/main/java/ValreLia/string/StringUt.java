/*
 * Static text helpers: padding and repetition, search and replace, tokenizing, word wrapping,
 * number and byte-size formatting, file loading and CSV conversion. Some helpers build on others:
 * padRight relies on getMaxLength and createFilledString, deleteTextBetween reuses getTextBetween,
 * and containsFromTokens calls togliUltimaVocale. No mutable state is shared; the only field is a
 * constant vowel table. All number formatting goes through NumberFormat.getInstance(), so
 * separators follow the default locale.
 */
package ValreLia.string;

import ValreLia.csv.CSVReader;
import ValreLia.csv.CSVWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUt {
   /**
    * Holds plain and accented lowercase vowels but only unaccented uppercase ones;
    * togliUltimaVocale compares against this table character by character.
    */
   private final static char[] vocali = new char[] {'a', 'e', 'i', 'o', 'u', 'A','E','I','O','U', 'à', 'è', 'ì', 'ò', 'ù'};

    public StringUt() {
    }

   public static int minTabToCover(String s) {
      return StringUt.minTabToCover(s.length());
   }

    /**
     * Rounds len / 8 up, for example 8 gives 1, 9 gives 2 and 0 gives 0.
     */
    public static int minTabToCover(int len) {
       int TABLENGTH = 8;

       int result = len / TABLENGTH;
       if (len % TABLENGTH > 0) {
          result++;
       }
       return result;

    }

    /**
     * A zero or negative numVolte gives the empty string.
     */
    public static String createFilledString(String filler, int numVolte) {
      String result = "";
      for (int i = 0; i < numVolte; i++) {
         result = result.concat(filler);
      }
      return result;
    }

    public static int getMaxLength(String[] array) {
      int result = 0;
      for (int i = 0; i < array.length; i++) {
         result = array[i].length() > result ? array[i].length() : result;
      }
      return result;
    }

    /**
     * Every entry is padded with spaces to the longest entry's length, so all results have equal
     * length.
     */
    public static String[] padRight(String[] array) {
       String[] result = new String[array.length];
       int maxLength = getMaxLength(array);
       for (int i = 0; i < array.length; i++) {
          result[i] = StringUt.padRight(array[i], " ", maxLength);
       }
       return result;
    }

    /**
     * When s is already at least numChar long, rimanenti is zero or negative, no filler is added
     * and s comes back untruncated; a filler longer than one character adds rimanenti copies of
     * it, not rimanenti characters.
     */
    public static String padRight(String s, String filler, int numChar) {
       StringBuffer sb = new StringBuffer();
       int rimanenti = numChar -s.length();
       sb.append(s);
       sb.append(StringUt.createFilledString(filler, rimanenti));
       return sb.toString();
    }

    public static String padLeft(String s, String filler, int numChar) {
       StringBuffer sb = new StringBuffer();
       int rimanenti = numChar -s.length();
       sb.append(StringUt.createFilledString(filler, rimanenti));
       sb.append(s);
       return sb.toString();
    }


   /**
    Return a new string with STR_IN replaced by STR_OUT.
    If not found, the original source string will be returned
      * @param source the string to seacrh into
      * @param str_in  the string to search
      * @param str_out the string which will replace strIn
      * @param caseSensitive true if the search must care about case
    */
   public static String replace(String source, String str_in, String str_out, boolean caseSensitive) {

      // In case-insensitive mode the search runs on an uppercased copy while edits are applied to
      // result, and the copy is rebuilt after each edit so that the indices stay aligned.
      String toEval = caseSensitive ?
         source : source.toUpperCase();

      String result = source;

      if (source != null && !source.equals("")) {
         // A null or empty str_in, or an empty source, skips the loop and returns source as is.
         if (str_in != null && !str_in.equals("")) {
            int beginIndex = 0;
            int begin, end;
            boolean found = true;
            StringBuffer sb;
            while (found) {
               begin = toEval.indexOf(caseSensitive ? str_in : str_in.toUpperCase(), beginIndex);
               if (begin > -1) {
                  end = begin + str_in.length();
                  sb = new StringBuffer(result);
                  sb.replace(begin, end, str_out);
                  result = sb.toString();
                  toEval = caseSensitive ? result : result.toUpperCase();
                  // The search resumes after the inserted text, so a str_out that contains str_in
                  // is not matched again; for example replace("aXbX", "X", "YY", true) gives
                  // "aYYbYY".
                  beginIndex = begin + str_out.length();
               } else {
                  found = false;
               }
            }
         }
      }
      return result;
   }


    /**
     * Requires a non-empty source; only a last character listed in vocali is removed.
     */
    public static String togliUltimaVocale(String source) {
      for (int i = 0; i < vocali.length; i++) {
         if (source.charAt(source.length()-1) == vocali[i]) {
            return source.substring(0, source.length()-1);
         }
      }
      return source;
    }

   /**
    * Return the number of tokens found in a string source
    * @param source : the string where deinvestigate
    * @param tokens : the tokens we want find
    * @param delimiter : delimiter string used to tokenize the arg 'tokens'
    * @TODO: verificare l'utilzzo della classe : StringTokenizer.countTokens al
    * posto della variabile result
    */
   public static int containsFromTokens(String source,
                                        String tokens,
                                        String delimiter,
                                        int togliUltimaVocale) {
      int result = 0;
      if (source != null) {
         if (tokens == null) tokens = "";
         // Each character of delimiter separates tokens and empty tokens are skipped; each token
         // is counted once if it occurs anywhere in the uppercased source. Example: source "Casa
         // bianca", tokens "case,rosso", delimiter ",", togliUltimaVocale 1 turns the tokens into
         // "CAS" and "ROSS", so the result is 1.
         StringTokenizer st = new StringTokenizer(tokens, delimiter);
         while (st.hasMoreTokens()) {
            String currTok = st.nextToken().toUpperCase();
            if (togliUltimaVocale > 0) {
               currTok = StringUt.togliUltimaVocale(currTok);
            }
            if (source.toUpperCase().indexOf(currTok) != -1) {
               result++;
            }
         }
      }
      return result;
   }


   /**
    * The result starts with delim1 and stops just before delim2, for example "a[b]c" with "[" and
    * "]" gives "[b"; it is empty when either delimiter is missing.
    */
   public static String getTextBetween(String text, String delim1, String delim2, int fromIndex) {
      String result = "";

      int begin = text.indexOf(delim1, fromIndex);
      int end = text.indexOf(delim2, begin);
      if (begin != -1 && end != -1) {
         result = text.substring(begin, end);
      }

      return result;
   }

   public static String getTextBetween(String text, String delim1, String delim2) {
      return getTextBetween(text, delim1, delim2, 0);
   }

   /**
    * Tokens at positions 2k and 2k+1 both match delimTokIndex k, and the later one wins. Example:
    * "a|b|c|d" with "|" and index 1 picks "d". When no token matches, the middle part is empty.
    */
   public static String getTextBetweenIncluded(String text, String delim, String textBefore, String textAfter, int delimTokIndex) {

      // Verifica quanti token mi escono con il delimitatore dato
      StringTokenizer st = new StringTokenizer(text, delim);
      String currTok;
      int currIndex = 0;
      String tokToWork = "";
      while (st.hasMoreTokens()) {
         currTok = st.nextToken();

         if (currIndex / 2 == delimTokIndex) {
            tokToWork = currTok;
         }
         currIndex++;
      }

      String result = textBefore.concat(delim).concat(tokToWork).concat(delim).concat(textAfter);
      return result;
   }

   /**
    * Every character of delim is a separator and runs of them yield no empty tokens, so "a,,b"
    * with "," gives 2.
    */
   public static int countDelimToken(String text, String delim) {
      StringTokenizer st = new StringTokenizer(text, delim);
      int result = st.countTokens();
      return result;
   }


   /**
    Delete the characters from delim1 (included) up to delim2 (kept)
   */
   public static String deleteTextBetween(String text, String delim1, String delim2) {

      String textBetween = StringUt.getTextBetween(text, delim1, delim2);

      String result = text;

      // Only the first delim1 and the next delim2 after it are used; "x[y]z" with "[" and "]"
      // gives "x]z".
      if (textBetween.length() > 0) {
         int begin = result.indexOf(delim1);
         String firstPart = result.substring(0, begin);
         int end = result.indexOf(delim2, begin);
         String secPart = result.substring(end, result.length());
         result = firstPart.concat(secPart);
      }
      return result;
   }


    /**
     * Each extension is compared through its toString(); the scan stops at the first match, and an
     * empty list gives false.
     */
    public static boolean endsWith(String line, StringList extensions, boolean caseSensitive) {
      boolean result = false;

      if (!caseSensitive) line = line.toUpperCase();
      Enumeration e = extensions.elements();

      String currExt;
      while (e.hasMoreElements()) {
         currExt = e.nextElement().toString();
         if (!caseSensitive) currExt = currExt.toUpperCase();
         if (line.endsWith(currExt)) {
            result = true;
            break;
         }
      }
      return result;
    }


   /**
    * Load the contents of a file into a java.lang.String
    * @param fileName the name of the file to load
    * @return the loaded file as a java.lang.String
    */
   public static String loadStringFromFile(String fileName) {
      RandomAccessFile raf = null;
      try {
         raf = new RandomAccessFile(fileName, "r");
      } catch (FileNotFoundException e) {
         System.err.println("File " + fileName + " not found");
      }

      // A missing file is reported on standard error and turned into an empty string rather than
      // an exception.
      if (raf == null) {
         System.err.println("Unable to load file");
         return "";
      }

      // Starts at 1 so that the loop body runs at least once.
      int letti = 1;
      int size;
      int posizione = 0;
      byte[] text;

      ByteArrayOutputStream result = new ByteArrayOutputStream();

      // Reads 1024-byte chunks until read returns -1; the bytes are decoded together at the end
      // with the platform default charset, so a character split between chunks stays whole.
      while (letti >= 1) {
         size = 1024;

         text = new byte[size];

         try {
            letti = raf.read(text, 0, size);
            posizione = posizione + letti;
         } catch (IOException e) {
            System.err.println("Unable to load a line from file");
            // On a read error the bytes gathered so far are still decoded and returned.
            break;
         }
         if (text != null && letti > 0) {
            result.write(text, 0, letti);
         }
      }
      try {
         raf.close();
      } catch (IOException e) {
         System.err.println("Unable to close file " + fileName);
      }
      return result.toString();
   }


   public static String[] getEmptyStringArray(int len) {
      String[] result = new String[len];
      for (int i = 0; i < result.length; i++) {
         result[i] = "";
      }
      return result;
   }

    /**
     * Return a string containing the format of double passed
     * @param d the arg used to make format string
     * @param groupingUsed TRUE if you want use grouping
     * @return the formatted string
     */
    public static String format(double d, boolean groupingUsed) {
      return format(d, groupingUsed, -1);
   }

   /**
    * Passing -1 leaves the minimum integer digit count at its default.
    */
   public static String format(double d, boolean groupingUsed, int minimumIntegerDigits) {
      NumberFormat nf = NumberFormat.getInstance();
      nf.setGroupingUsed(groupingUsed);
      if (minimumIntegerDigits!=-1) {
         nf.setMinimumIntegerDigits(minimumIntegerDigits);
      }
      String result = nf.format(d);
      if (minimumIntegerDigits != -1) {
         StringBuffer sb = new StringBuffer(result);
         int i = 0;
         // The padding zeros become spaces to right-align the number, and the last character is
         // always kept. With 3 digits, 5.0 is formatted as "005" and becomes "  5", and 0.0
         // becomes "  0".
         while (i < sb.length() - 1 && sb.charAt(i) == '0') {
            sb.setCharAt(i, ' ');
            i++;
         }
         result = sb.toString();
      }
      return result;
   }

   public static boolean beginWith(String text, String[] initial, boolean caseSensitive) {
      String comp = caseSensitive ? text : text.toUpperCase();
      String s;
      boolean result = false;
      for (int j = 0; j < initial.length; j++) {
         s = caseSensitive ? initial[j] : initial[j].toUpperCase();
         // An index of 0 means the text starts with that prefix; an empty prefix always matches
         // and an empty array gives false.
         if (comp.indexOf(s) == 0) {
            result = true;
            break;
         }
      }
      return result;
   }


   /**
    * Each line breaks at the last space before maxLineLength, and that space is dropped. Example:
    * "aaa bbb ccc" with 5 gives "aaa", "bbb", "ccc". The first maxLineLength characters of every
    * remaining piece must contain a space, because the inner scan runs down from index
    * maxLineLength - 1 to 0 looking for one.
    */
   public static StringList vaiAcapo(String s, int maxLineLength) {
      StringList result = new StringList();

      if (s.length() <= maxLineLength) {
         result.add(s);
      } else {

         String sComplete = s;
         String sToAdd;

         char ch;
         Character c;
         int currIndex;
         int sCompleteLength;

         do {
            currIndex = maxLineLength;
            sToAdd = "";
            do {
               currIndex--;
               ch = sComplete.charAt(currIndex);
               c = new Character(ch);
               sToAdd = sComplete.substring(0, currIndex);
            } while (!c.toString().equalsIgnoreCase(" "));

            result.add(sToAdd);

            sComplete = sComplete.substring(currIndex + 1, sComplete.length());
            sCompleteLength = sComplete.length();
         } while (sCompleteLength > maxLineLength);

         if (sComplete.length() > 0) {
            result.add(sComplete);
         }
      }

      return result;

   }


   /**
    * Rounds to a whole number with NumberFormat's default half-even rounding, so 2.5 gives "2" and
    * 3.5 gives "4".
    */
   public static String getDoubleValueAsStringNoDot(double d) {
      return getDoubleValueAsString(d, 0);
   }


   public static String getDoubleValueAsString(double d, int decimalNum) {
      NumberFormat nf = NumberFormat.getInstance();
      nf.setGroupingUsed(false);
      nf.setMaximumFractionDigits(decimalNum);
      String result = nf.format(d);
      return result;
   }

   /**
    * Returns null for a null string instead of throwing, so callers can use the result as a
    * nullable key.
    */
   public static Integer hashCode(String s) {
      if (s == null) {
         return null;
      } else {
         return new Integer(s.hashCode());
      }
   }


    public static boolean isAlphaNumericOnly(String s) {
     // The "+" rejects the empty string, and \p{Alnum} covers only ASCII letters and digits, so
     // accented letters fail the check.
     return s.matches("\\p{Alnum}+");
   }

   public static boolean isNumericOnly(String s) {
     return s.matches("\\p{Digit}+");
   }


   public static String exceptionStackTraceToString(Exception e) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      return sw.toString(); // stack trace as a string
   }


   public static String objArrToString(Object[] objects) {
      return objArrToString(objects, ", ");
   }


   /**
    * A null element is rendered as an empty string and the separator goes only between elements,
    * so {1, null, 3} gives "1, , 3"; a null array gives "".
    */
   public static String objArrToString(Object[] objects, String columnsSeparator) {
      String s;
      String result = "";
      if (objects != null) {
         for (int i = 0; i < objects.length; i++) {

            s = objects[i] != null ? objects[i].toString() : "";
            result = result.concat(s);

            if (i < objects.length - 1) {
               result = result.concat(columnsSeparator);
            }
         }
      }
      return result;
   }


   public static String objArrToString(int[] ints, String columnsSeparator) {
      Integer[] a = new Integer[ints.length];
      for (int i = 0; i < ints.length; i++) {
         a[i] = new Integer(ints[i]);
      }

      return objArrToString(a, columnsSeparator);
   }


   /**
    Returns the space-separated words of <code>s</code> that start with
    <code>begin</code>, each without its first character.
    * @param begin char the char which the requested substring begin with
    */
    public static String[] getAllWordsBeginningWith(String s, String begin) {
        Vector<String> result = new Vector<String>();

      StringTokenizer st = new StringTokenizer(s, " ");
      String c;
      while (st.hasMoreTokens()) {
         c = st.nextToken();
         // An empty begin matches every word.
         if (c.indexOf(begin) == 0) {
            result.add(c.substring(1));
         }
      }
      return result.toArray(new String[0]);
   }


   public static String csvEntryToString(String s) throws IOException {

      CSVReader reader =
         new CSVReader(new StringReader(s), ';');

      String[] nextLine = reader.readNext();

      // Only the first field of the record parsed with ';' as the separator is returned.
      return nextLine[0];
   }


   public static String stringToCsvExcel(String s) throws IOException {
      StringBuffer sb = null;
      StringWriter w = new StringWriter();
      CSVWriter writer = new CSVWriter(w, ';');
      sb = writer.stringToCsvFormat(s);
      String result = sb.toString();
      return result;
   }


    /**
     * Picks the largest power of 1024 not above value as the unit size. 1536 gives "1.5Kb";
     * anything from 1024^4 up is in Tb. A null digit count keeps the format's default.
     */
    public static String getBytesAutoSized(double value, Integer maximumFractionDigits) {
      // Below 1024, including negative values, the unit is "b". In every other branch divider /
      // 1024 is the unit's size, for example 3 * 1024^2 falls in the Mb branch and gives "3Mb".
      double dividedValue = value;
      double divider = 0;
      divider = Math.pow(1024d, 1);
      String unit = null;
      if (value < (divider)) {
        dividedValue = value / (divider / 1024);
        unit = "b";
      } else {
        divider = Math.pow(1024d, 2);
        if (value < (divider)) {
          dividedValue = value / (divider / 1024);
          unit = "Kb";
        } else {
          divider = Math.pow(1024d, 3);
          if (value < (divider)) {
            dividedValue = value / (divider / 1024);
            unit = "Mb";
          } else {
            divider = Math.pow(1024d, 4);
            if (value < (divider)) {
              dividedValue = value / (divider / 1024);
              unit = "Gb";
            } else {
              dividedValue = value / divider;
              unit = "Tb";
            }
          }
      }
      }
      NumberFormat f = NumberFormat.getInstance();
      // NumberFormat's own grouping stays on, so in an English locale 1023 gives "1,023b".
      if (maximumFractionDigits != null) {
        f.setMaximumFractionDigits(maximumFractionDigits);
      }
      return f.format(dividedValue) + unit;
    }


    public static String getBytesAutoSized(double value) {
      // Uses at most two decimals, so 1,000,000 bytes, which is 976.5625 Kb, gives "976.56Kb".
      return getBytesAutoSized(value, 2);
   }

}
