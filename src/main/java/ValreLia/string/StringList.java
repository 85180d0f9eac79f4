/*
 * Holds an ordered list of text lines in a Vector-based container and offers ways to load, query,
 * rewrite and export them. Loaders read from files (optionally from a byte offset), streams, byte
 * arrays, URLs, arrays and other vectors, and append each line through add. Most rewriting methods
 * build a fresh list and then swap it in with loadFromVector, which clears and refills this
 * instance. Per-line rewrites go through loop, which feeds each line and its zero-based row to an
 * ILooper; the output that looper collects then replaces the contents. Lookup helpers read the
 * lines as prefix/value settings, and static helpers turn a list of owner.table names into Oracle
 * SQL*Plus and ksh scripts.
 */
package ValreLia.string;

import aldo.classLoader.ResourceLoaderFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringList extends MyStdVector implements Serializable
{
    
    /**
     * Read only by methodWorking, where it decides whether a trace line is printed.
     */
    private boolean debug = false;
    /**
     * Set by loadFromFile and later used by save as the target to write back to; it stays null for
     * lists built any other way.
     */
    private File file;
    
    public StringList(boolean debug)
    {
        this.debug=debug;
    }
    public StringList()
    {
        this(false);
    } 
    /**
     * The this(debug) call runs first, so the list is empty when the file's lines are appended.
     */
    public StringList(boolean debug, File file) throws FileNotFoundException, IOException
    {
        this(debug);
        loadFromFile(file);
    } 
    
    public StringList(File file) throws FileNotFoundException, IOException
    {
        this(false, file);
        
    } 
    
    public StringList(byte[] arr) throws IOException
    {
        loadFromBytes(arr);
    } 
    
    public StringList(InputStream is) throws IOException
    {
        loadFromStream(is);
    } 
    
    public StringList(URL url) throws IOException
    {
        loadFromURL(url);
    } 
    
    public StringList(String[] a)
    {
        this();
        loadFromArray(a);
    } 
    
    public StringList(Vector v)
    {
        this();
        loadFromVector(v);
    } 
    /**
     * Build from a ResourceLoaderFactory path
     * @param path
     * @return the stringList if everything is ok
     * @throws java.lang.Exception
     */
    public static StringList buildFromResourceLoaderFactory(String path) throws Exception
    {
        // A null result means the resource could not be read, so it is turned into an exception
        // that carries the path.
        byte[] arr = ResourceLoaderFactory.getResource(path);
        if (arr == null)
        {
            throw new NullPointerException("Unable to get content from " + path);
        }
        StringList result = new StringList(new ByteArrayInputStream(arr));
        return result;
    } 
    
    /**
     * Rewrites every line with a 1-based number prefix, so "abc" as the first line becomes "1 -
     * abc"; the numbered copy is built separately and then swapped in.
     */
    public void numeraRighe()
    {
        StringList newSL = new StringList();
        Enumeration e = elements();
        int i = 1;
        while (e.hasMoreElements())
        {
            String curr = e.nextElement().toString();
            newSL.add(Integer.toString(i).concat(" - ").concat(curr));
            i++;
        } 
        loadFromVector(newSL);
    } 
    /**
     * Replaces the contents; a null array leaves the list empty rather than failing.
     */
    private void loadFromArray(String[] a)
    {
        clear();
        if (a == null)
        {
            a = new String[0];
        } 
        for (int i = 0; i < a.length; i++)
        {
            add(a[i]);
        } 
    } 
    public void loadFromVector(Vector v)
    {
        clear();
        addVector(v);
    } 
    
    /**
     * StringTokenizer treats each character of separator as a delimiter and skips empty tokens, so
     * "a,,b" with "," yields just "a" and "b"; the previous contents are replaced.
     */
    public void loadFromStringCSV(String s, String separator)
    {
        StringTokenizer st = new StringTokenizer(s, separator);
        StringList sl = new StringList();
        while (st.hasMoreTokens())
        {
            String currTok = st.nextToken();
            sl.add(currTok);
        } 
        loadFromVector(sl);
    } 
    /**
     * Appends rather than replaces, storing each element's toString, so every element of v must be
     * non-null.
     */
    public void addVector(Vector v)
    {
        Enumeration e = v.elements();
        while (e.hasMoreElements())
        {
            add(e.nextElement().toString());
        } 
    } 
    public void loadFromFile(File file) throws FileNotFoundException, IOException
    {
        loadFromFile(file, 0);
    } 
    /**
     * Lines are appended to the current contents, not swapped in; on every failure path the file
     * is closed before the exception is rethrown. RandomAccessFile.readLine maps each byte to one
     * char, so multi-byte text is not decoded.
     */
    synchronized public void loadFromFile(File file, long seekByte) throws FileNotFoundException, IOException
    {
        this.file = file;
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(file, "r");
        } 
        catch (FileNotFoundException e)
        {
            System.err.println("File " + file.getPath() + " not found");
            throw e;
        } 
        // Starting from a non-null value lets the loop make its first read; the loop ends once
        // readLine returns null at end of file.
        String text = "";
        try
        {
            raf.seek(seekByte);
            text = new String();
        } 
        catch (IOException ex)
        {
            System.err.println("Exception seeking to byte " + seekByte);
            raf.close();
            throw ex;
        } 
        while (text != null)
        {
            try
            {
                text = raf.readLine();
            } 
            catch (IOException e)
            {
                System.err.println("Unable to load a line from file");
                raf.close();
                throw e;
            } 
            if (text != null)
            {
                add(text);
            } 
        } 
        raf.close();
    } 
    public void loadFromStream(InputStream is) throws IOException
    {
        loadFromStream(is, null);
    } 
    public void loadFromBytes(byte[] arr) throws IOException
    {
        ByteArrayInputStream s = new ByteArrayInputStream(arr);
        loadFromStream(s);
    } 
    
    /**
     * maxBytes is compared with the total character length of lines already added, not counting
     * line terminators, and the check runs before each add; with maxBytes 10 and lines of length
     * 6, 6 and 6, the first two are added (totals 6 then 12) and reading stops at the third. A
     * null stream is ignored.
     */
    public void loadFromStream(InputStream is, Long maxBytes) throws IOException
    {
        if (is != null)
        {
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            try
            {
                long bytesRead = 0;
                while (true)
                {
                    String src = buf.readLine();
                    if (src == null)
                    {
                        break;
                    } 
                    if (maxBytes != null && bytesRead >= maxBytes)
                    {
                        break;
                    } 
                    add(src);
                    bytesRead += src.length();
                } 
            } 
            finally
            {
                // Closing the reader also closes the wrapped stream, so callers get it back
                // closed.
                buf.close();
            } 
        } 
    } 
    
    public void loadFromURL(URL url) throws IOException
    {
        InputStream iis = url.openStream();
        try
        {
            loadFromStream(iis);
        } 
        finally
        {
            iis.close();
        } 
    } 
    
    /**
     * Walks the enumeration up to the requested position, so each call costs time proportional to
     * index; an index outside the list, including a negative one, gives "" instead of an
     * exception.
     */
    public String getString(int index)
    {
        String result = "";
        int currIndex = 0;
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            String s = e.nextElement().toString();
            if (currIndex == index)
            {
                result = s;
                break;
            } 
            currIndex++;
            
        } 
        return result;
    } 
    public String getLastString()
    {
        String result = "";
        if (size() > 0)
        {
            result = (String) lastElement();
        } 
        return result;
    } 
    
    /**
     * Scans the whole list and keeps overwriting the result, so the index returned is that of the
     * last matching line, or -1; an empty text matches every line.
     */
    public int getIndexOfStringBeginningWith(String text)
    {
        int result = -1;
        Enumeration e = elements();
        int i = 0;
        String savedString;
        while (e.hasMoreElements())
        {
            savedString = (String) e.nextElement();
            if (savedString.startsWith(text))
            {
                result = i;
            }
            i++;
        } 
        return result;
    } 
    
    public String getStringBeginningWith(String text)
    {
        String result = "";
        int lineIndex = getIndexOfStringBeginningWith(text);
        if (lineIndex != -1)
        {
            result = getString(lineIndex);
        } 
        return result;
    } 
    
    /**
     * Takes the part of the last matching line that follows the prefix, trimmed: with the line
     * "port= 80" and text "port=", the result is "80". A missing line and a blank value both end
     * in ParamException.
     */
    public String getParteFinaleDiStringaBeginningWith(String text) throws ParamException
    {
        String result = "";
        String line = getStringBeginningWith(text);
        if (line.length() > 0)
        {
            result = line.substring(text.length(), line.length());
        } 
        result = result.trim();
        if (result.equals(""))
        {
            throw new ParamException("Il parametro " + text + " non e' specificato");
        } 
        return result;
    } 
    public String getIniString(String param) throws ParamException
    {
        String result = "";
        result = getParteFinaleDiStringaBeginningWith(param);
        return result;
    } 
    /**
     * Integer.parseInt can still throw an unchecked NumberFormatException when the value is
     * present but not numeric.
     */
    public int getIniInt(String param) throws ParamException
    {
        return Integer.parseInt(getIniString(param));
    } 
    /**
     * Accepts only true/false or 1/0, ignoring case; any other present value raises
     * ParamException.
     */
    public boolean getIniBoolean(String param) throws ParamException
    {
        boolean result = false;
        String strValue = getIniString(param);
        if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("1"))
        {
            result = true;
        } 
        else if (strValue.equalsIgnoreCase("false") || strValue.equalsIgnoreCase("0"))
        {
            result = false;
        } 
        else
        {
            throw new ParamException("Il parametro " + param + " non ha un valore corretto(true, false; 1, 0)");
        } 
        return result;
    } 
    
    /**
     * Both the search text and each line are trimmed before comparing, and the last equal line
     * wins; a null text fails at the first trim.
     */
    public int getIndexOfString(String text, boolean caseSensitive)
    {
        int result = -1;
        text = text.trim();
        Enumeration e = elements();
        int i = 0;
        String savedString;
        while (e.hasMoreElements())
        {
            savedString = (String) e.nextElement();
            savedString = savedString.trim();
            boolean equals = false;
            if (caseSensitive)
            {
                equals = savedString.equals(text);
            } 
            else
            {
                equals = savedString.equalsIgnoreCase(text);
            } 
            if (equals)
            {
                result = i;
            } 
            i++;
        } 
        return result;
    } 
    public boolean hasLine(String line, boolean caseSensitive)
    {
        int i = getIndexOfString(line, caseSensitive);
        return i != -1;
    } 
    /**
     * Lines are split on whitespace and only the token at the zero-based tokenIndex is compared,
     * ignoring case: with tokenIndex 1 and text "B", "a b c" matches but "b a" does not. The first
     * matching line is returned, or -1.
     */
    public int indexOfLineMatchingToken(int tokenIndex, String text)
    {
        int result = -1;
        Enumeration e = elements();
        int index = 0;
        while (e.hasMoreElements())
        {
            // The inner loop's break only leaves the token scan, so this check stops the outer
            // scan once a line has matched.
            if (result != -1)
            {
                break;
            } 
            String currStr = e.nextElement().toString();
            StringTokenizer st = new StringTokenizer(currStr);
            int currTokenIndex = 0;
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (token.equalsIgnoreCase(text))
                {
                    if (currTokenIndex == tokenIndex)
                    {
                        result = index;
                        break;
                    } 
                } 
                currTokenIndex++;
            } 
            index++;
        } 
        return result;
    } 
    
    /**
     * Arrays.sort uses natural String order, which is case-sensitive, so "Z" sorts before "a".
     */
    public void sort()
    {
        String[] a = toArrayOfString();
        Arrays.sort(a);
        clear();
        for (int i = 0; i < a.length; i++)
        {
            add(a[i]);
        } 
    } 
    
    /**
     * Throws NoSuchElementException for a blank line and NumberFormatException when the first
     * whitespace-separated token is not a number.
     */
    private static long getFirstTokenAsLong(String s)
    {
        StringTokenizer st = new StringTokenizer(s);
        return Long.parseLong(st.nextToken());
    } 
    /**
     * After a removal the later elements shift left, so i is decremented to examine the element
     * that moved into the current slot.
     */
    private StringList getStringsAndRemoveHavingFirstTokenLong(long value)
    {
        StringList result = new StringList();
        for (int i = 0; i < size(); i++)
        {
            String s = getString(i);
            long curr = getFirstTokenAsLong(s);
            if (curr == value)
            {
                result.add(s);
                remove(i);
                i--;
            } 
        } 
        return result;
    } 
    
    /**
     * Sorts lines by the numeric value of their first token while lines that share a key keep
     * their original order. Keys [3, 1, 3] sort to [1, 3, 3]; key 1 pulls out its line, the first
     * 3 pulls out both 3-lines in original order, and the repeated 3 is skipped by the comparison
     * with last. Every line must start with a parsable long.
     */
    public void sortConsiderFirstTokenLong()
    {
        long[] arr = new long[size()];
        for (int i = 0; i < size(); i++)
        {
            arr[i] = getFirstTokenAsLong(getString(i));
        } 
        Arrays.sort(arr);
        StringList sl = new StringList();
        Long last = null;
        StringList slMatching;
        for (int i = 0; i < arr.length; i++)
        {
            if ((last == null) || (!(arr[i] == last.longValue())))
            {
                
                slMatching = getStringsAndRemoveHavingFirstTokenLong(arr[i]);
                sl.addAll(slMatching);
                last = new Long(arr[i]);
            } 
        } 
        clear();
        addAll(sl);
    } 
    
    /**
     * Every element must be a String, or the cast throws ClassCastException.
     */
    public String[] toArrayOfString()
    {
        String[] result = new String[size()];
        Enumeration e = elements();
        int i = 0;
        while (e.hasMoreElements())
        {
            result[i] = (String) e.nextElement();
            i++;
        } 
        return result;
    } 
    /**
     * Encodes the CRLF-joined text with the platform default charset.
     */
    public byte[] toByteArray()
    {
        String s = toString();
        return s.getBytes();
    } 
    
    /**
     * Null elements are written as empty text, and the separator goes only between elements, so no
     * separator trails the last line.
     */
    public String toString(String newLineChar)
    {
        String result = "";
        Enumeration e = elements();
        Object o;
        while (e.hasMoreElements())
        {
            o = e.nextElement();
            if (o == null)
            {
                o = "";
            } 
            result = result.concat((String) o);
            if (e.hasMoreElements())
            {
                result = result.concat(newLineChar);
            } 
        } 
        return result;
    } 
    public String toString()
    {
        return toString("\r\n");
    } 
    
    /**
     * Each line is passed through StringUt.replace and the rebuilt list replaces the contents.
     */
    public void replace(String str_in, String str_out, boolean caseSensitive)
    {
        Enumeration e = elements();
        StringList result = new StringList();
        while (e.hasMoreElements())
        {
            String currLine = (String) e.nextElement();
            currLine = StringUt.replace(currLine, str_in, str_out, caseSensitive);
            result.add(currLine);
        } 
        loadFromVector(result);
    } 
    /** Replace a line by the indexed position with the given text
     *
     */
    public void replaceByIndex(int index, String text)
    {
        String[] arr = toArrayOfString();
        StringList tmpSl = new StringList();
        for (int i = 0; i < index; i++)
        {
            tmpSl.add(arr[i]);
        } 
        tmpSl.add(text);
        for (int i = index + 1; i < arr.length; i++)
        {
            tmpSl.add(arr[i]);
        } 
        
        loadFromVector(tmpSl);
    } 
    
    /**
     * Rows are passed as zero-based positions in order, which AbsLooperSl relies on when it grows
     * its values list.
     */
    public void loop(ILooper l)
    {
        Enumeration e = this.elements();
        int i = 0;
        while (e.hasMoreElements())
        {
            String currLine = (String) e.nextElement();
            l.onLine(currLine, i++);
        } 
    } 
    /**
     * Collects the result of process for every line in its own list; callers loop over this list
     * and then load getSl back, so this list is not modified while it is being enumerated.
     */
    static abstract class AbsLooper implements ILooper
    {
        
        private StringList sl = new StringList();
        
        protected abstract String process(String s, int row);
        
        public void onLine(String s, int row)
        {
            sl.add(process(s, row));
        } 
        
        public StringList getSl()
        {
            return sl;
        } 
    } 
    /**
     * Pairs each source line with the entry of values at the same row. Whitespace-only lines are
     * passed through unchanged unless processEmptySourceLine is set.
     */
    static abstract class AbsLooperSl extends AbsLooper
    {
        
        private StringList values = new StringList();
        boolean processEmptySourceLine = false;
        
        public AbsLooperSl(boolean processEmptySourceLine)
        {
            this.processEmptySourceLine = processEmptySourceLine;
        } 
        
        public AbsLooperSl(boolean processEmptySourceLine, StringList values)
        {
            this(processEmptySourceLine);
            setValues(values);
        } 
        
        protected abstract String process(String s, String value);
        
        protected abstract String needValue();
        
        public void setValues(StringList values)
        {
            // Keeps the given list by reference, so entries later added through needValue land in
            // the caller's list too.
            this.values = values;
        } 
        
        public String process(String s, int row)
        {
            // Adds one missing value per call; since loop delivers rows 0, 1, 2 in order, values
            // grows exactly in step with the rows.
            if (getValues().size() < (row + 1))
            {
                values.add(needValue());
            } 
            String value = values.getString(row);
            if (s.trim().length() > 0 || processEmptySourceLine)
            {
                s = process(s, value);
            } 
            return s;
        } 
        
        public StringList getValues()
        {
            return values;
        } 
        
        public void addValue(String s)
        {
            values.add(s);
        } 
    } 
    //dichiarata non statica
    abstract class ILooperString extends AbsLooperSl
    {
        
        private String value;
        
        public ILooperString(boolean processEmptySourceLine, String value)
        {
            super(processEmptySourceLine);
            this.value = value;
        } 
        
        protected String needValue()
        {
            return value;
        } 
    } 
    
    /**
     * Prefixes value to each line that is not blank; blank lines keep their content, so "x" with
     * "truncate table " becomes "truncate table x".
     */
    public void insertInAllString(String value)
    {
        class Il extends ILooperString
        {
            
            public Il(String value)
            {
                super(false, value);
            } 
            
            protected String process(String s, String value)
            {
                return value.concat(s);
            } 
        } 
        Il l = new Il(value);
        loop(l);
        loadFromVector(l.getSl());
        
    } 
    
    /**
     * replaceAll takes a regex of one space, so only space characters are removed, while tabs and
     * other whitespace remain.
     */
    public void removeSpaces()
    {
        class Il extends AbsLooper
        {
            
            protected String process(String s, int row)
            {
                return s.replaceAll(" ", "");
            } 
        } 
        Il l = new Il();
        loop(l);
        loadFromVector(l.getSl());
        
    } 
    
    /**
     * Every line must be non-empty, as substring(0, -1) throws StringIndexOutOfBoundsException on
     * an empty line.
     */
    public void removeLastChar()
    {
        class Il extends AbsLooper
        {
            
            protected String process(String s, int row)
            {
                return s.substring(0, s.length() - 1);
            } 
        } 
        Il l = new Il();
        loop(l);
        loadFromVector(l.getSl());
        
    } 
    
    /**
     * Appends value at the end of each line that is not blank, leaving blank lines as they are.
     */
    public void appendInAllString(String value)
    {
        class Il extends ILooperString
        {
            
            public Il(String value)
            {
                super(false, value);
            } 
            
            protected String process(String s, String value)
            {
                return s.concat(value);
            } 
        } 
        Il l = new Il(value);
        loop(l);
        loadFromVector(l.getSl());
        loadFromVector(l.getSl());
        
    } 
    
    /**
     * Each pass appends one tab to the end of every non-blank line, so tabNum 2 turns "a" into
     * "a\t\t".
     */
    public void insertTab(int tabNum)
    {
        for (int i = 0; i < tabNum; i++)
        {
            appendInAllString("\t");
        } 
    } 
    
    /**
     * Inserts a copy of the given lines after every existing line: [a, b] with [x] becomes [a, x,
     * b, x]; an empty list stays empty.
     */
    public void insertLinesAfterEachLine(String[] lines)
    {
        Enumeration e = elements();
        StringList result = new StringList();
        while (e.hasMoreElements())
        {
            String currLine = (String) e.nextElement();
            result.add(currLine);
            for (int i = 0; i < lines.length; i++)
            {
                result.add(lines[i]);
            } 
        } 
        loadFromVector(result);
    } 
    
    public void insertEmptyLinesAfterEachLine(int numOfEmptyLines)
    {
        // A negative count throws NegativeArraySizeException.
        String[] lines = new String[numOfEmptyLines];
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = "";
        } 
        insertLinesAfterEachLine(lines);
    } 
    
    /**
     * Keeps only lines that do not start with begin; for a case-insensitive match both sides are
     * upper-cased. With trim set, the kept lines are also stored trimmed, and an empty begin
     * removes every line.
     */
    public void removeAllStringBeginningWith(String begin, boolean caseSensitive, boolean trim)
    {
        StringList sl = new StringList();
        if (!caseSensitive)
        {
            begin = begin.toUpperCase();
        } 
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            String curr = e.nextElement().toString();
            if (trim)
            {
                curr = curr.trim();
            } 
            String eval = caseSensitive ? curr : curr.toUpperCase();
            if (eval.indexOf(begin) != 0)
            {
                sl.add(curr);
            } 
        } 
        loadFromVector(sl);
    } 
    
    public void removeAllStringBeginningWith(String begin, boolean caseSensitive)
    {
        removeAllStringBeginningWith(begin, caseSensitive, false);
    } 
    
    /**
     * containing true removes lines holding at least numVolteRichieste occurrences of text, and
     * false keeps only those lines. Each search restarts one character after the last hit, so
     * overlaps count: "aa" occurs twice in "aaa" (at 0 and 1). With a count of 0 the search never
     * runs and pos stays 0, so every line counts as containing.
     */
    private void removeOrNotAllStringContaining(boolean containing, String text, boolean caseSensitive, int numVolteRichieste)
    {
        if (!caseSensitive)
        {
            text = text.toUpperCase();
        } 
        StringList result = new StringList();
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            String savedString = (String) e.nextElement();
            String lineToCompare = savedString;
            if (!caseSensitive)
            {
                lineToCompare = savedString.toUpperCase();
            } 
            // position of the numVolteRichieste-th occurrence, -1 if there are fewer
            int pos = 0;
            for (int i = 0; i < numVolteRichieste; i++)
            {
                pos = lineToCompare.indexOf(text, i == 0 ? pos : pos + 1);
                if (pos == -1)
                {
                    break;
                } 
            } 
            if (!containing && (pos != -1))
            {
                result.add(savedString);
                continue;
            } 
            if (containing && (pos == -1))
            {
                result.add(savedString);
                continue;
            } 
            
        } 
        loadFromVector(result);
    } 
    public void removeAllStringNotContaining(String text, boolean caseSensitive)
    {
        removeOrNotAllStringContaining(false, text, caseSensitive, 1);
    } 
    public void removeAllStringContaining(String text, boolean caseSensitive)
    {
        removeOrNotAllStringContaining(true, text, caseSensitive, 1);
    } 
    public void removeAllStringNotContaining(String text, boolean caseSensitive, int numVolteRichieste)
    {
        removeOrNotAllStringContaining(false, text, caseSensitive, numVolteRichieste);
    } 
    public void removeAllStringContaining(String text, boolean caseSensitive, int numVolteRichieste)
    {
        removeOrNotAllStringContaining(true, text, caseSensitive, numVolteRichieste);
    } 
    
    
    /**
     * Removing by value while enumerating can skip the element that shifts into the removed slot,
     * so the outer loop repeats full passes until one removes nothing. remove(Object) drops the
     * first equal element, not necessarily the one just enumerated.
     */
    public void removeAllStringNotEndingWith(StringList sl, boolean caseSensitive)
    {
        Enumeration e;
        String savedString;
        boolean found = false;
        do
        {
            found = false;
            e = elements();
            while (e.hasMoreElements())
            {
                savedString = (String) e.nextElement();
                String lineToCompare = savedString;
                if (!caseSensitive)
                {
                    // The line is upper-cased here, and StringUt.endsWith receives the same
                    // caseSensitive flag.
                    lineToCompare = savedString.toUpperCase();
                } 
                if (!StringUt.endsWith(lineToCompare, sl, caseSensitive))
                {
                    remove(savedString);
                    found = true;
                } 
            } 
        }
        while (found);
    } 
    public void removeAllStringNotEndingWith(String end, boolean caseSensitive)
    {
        StringList sl = new StringList();
        sl.add(end);
        removeAllStringNotEndingWith(sl, caseSensitive);
    } 
    /**
     * Keeps the first occurrence of each line; since getIndexOfString trims both sides, "a" and "
     * a " count as duplicates and the earlier form is kept. Each check rescans the result, so the
     * cost grows with the square of the size.
     */
    public void rimuoviDuplicati(boolean caseSensitive)
    {
        StringList result = new StringList();
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (result.getIndexOfString(o.toString(), caseSensitive) == -1)
            {
                result.add(o);
            } 
        } 
        loadFromVector(result);
    } 
    /**
     * Cuts each line before the first occurrence of text: "abc;def" with ";" becomes "abc"; lines
     * without text stay whole, and an empty text empties every line.
     */
    public void truncateFrom(String text)
    {
        StringList result = new StringList();
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            String currText = e.nextElement().toString();
            int index = currText.indexOf(text);
            String strRes = (index == -1) ? currText : currText.substring(0, index);
            result.add(strRes);
        } 
        loadFromVector(result);
    } 
    /**
     * Drops the first index characters of each line, so index 2 turns "abcd" into "cd"; any line
     * shorter than index throws StringIndexOutOfBoundsException.
     */
    public void truncateUntil(int index)
    {
        StringList result = new StringList();
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            String currText = e.nextElement().toString();
            String strRes = currText.substring(index, currText.length());
            result.add(strRes);
        } 
        loadFromVector(result);
    } 
    /**
     * Removes one blank line and then restarts the scan, because the enumeration's position would
     * no longer match i after an element shifts left.
     */
    public void removeBlankLines()
    {
        boolean found = true;
        while (found)
        {
            found = false;
            int i = 0;
            Enumeration e = elements();
            while (e.hasMoreElements())
            {
                String currText = e.nextElement().toString();
                if (currText.trim().equals("") || currText.trim().length() == 0)
                {
                    removeElementAt(i);
                    found = true;
                    break;
                } 
                i++;
            } 
        } 
    } 
    /**
     * Every line, the first included, is preceded by one space, so [a, b] gives " a b".
     */
    public String unifyString()
    {
        String result = "";
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            result = result.concat(" " + (String) e.nextElement());
        } 
        return result;
        
    } 
    
    /**
     * Overloads rather than overrides equals(Object), so collections and other callers that use
     * equals(Object) never reach it. Lines are compared in order through getString, which rescans
     * from the start each time.
     */
    public boolean equals(StringList sl)
    {
        boolean result = true;
        if (size() == sl.size())
        {
            for (int i = 0; i < size(); i++)
            {
                if (!getString(i).equals(sl.getString(i)))
                {
                    result = false;
                    break;
                } 
            } 
        } 
        else
        {
            result = false;
        } 
        return result;
    } 
    
    
    public void removeElementAt(int index)
    {
        super.removeElementAt(index);
    } 
    public boolean add(Object o)
    {
        boolean result = false;
        result = super.add(o);
        return result;
    } 
    
    protected void methodWorking(String name)
    {
        if (this.debug)
        {
            System.out.println("StringList." + name + " is working");
        } 
    } 
    
    /**
     * Marks each line that starts with any of the prefixes, together with its neighbours before
     * and after: lines [x, .a, y, z] with prefix "." give [0, 1, 2]. Indexes are zero-based,
     * ascending, and appear once even when the marked ranges overlap.
     */
    public int[] getIndexesBeginningWithPeriod(String[] initial)
    {
        String[] arr = toArrayOfString();
        String curr;
        boolean found = false;
        boolean bArr[] = new boolean[arr.length];
        for (int i = 0; i < arr.length; i++)
        {
            found = false;
            for (int j = 0; j < initial.length; j++)
            {
                curr = initial[j];
                if (arr[i].indexOf(curr) == 0)
                {
                    found = true;
                    break;
                } 
            } 
            if (found)
            {
                if (i > 0)
                {
                    bArr[i - 1] = true;
                } 
                bArr[i] = true;
                if (i < (arr.length - 1))
                {
                    bArr[i + 1] = true;
                } 
            } 
        } 
        
        int contaTrue = 0;
        for (int i = 0; i < bArr.length; i++)
        {
            if (bArr[i])
            {
                contaTrue++;
            } 
        } 
        int[] result = new int[contaTrue];
        int j = 0;
        for (int i = 0; i < bArr.length; i++)
        {
            if (bArr[i])
            {
                result[j] = i;
                j++;
            } 
            
        } 
        result = sortIntArray(result);
        return result;
        
    } 
    public String[] getLinesBeginningWithPeriod(String[] initial)
    {
        int[] l = getIndexesBeginningWithPeriod(initial);
        String[] result = new String[l.length];
        String[] arr = toArrayOfString();
        for (int i = 0; i < l.length; i++)
        {
            result[i] = arr[l[i]];
        } 
        return result;
    } 
    
    /**
     * Sorts in place and returns the same array; after each swap the scan restarts from the start,
     * so [3, 1, 2] becomes [1, 3, 2], then [1, 2, 3], and a pass with no swap ends the loop.
     */
    public static int[] sortIntArray(int[] a)
    {
        boolean found = true;
        while (found)
        {
            found = false;
            for (int i = 0; i < (a.length - 1); i++)
            {
                if (a[i] > a[i + 1])
                {
                    int c = a[i];
                    a[i] = a[i + 1];
                    a[i + 1] = c;
                    found = true;
                    break;
                } 
                
            } 
        } 
        return a;
    } 
    /**
     * set replaces elements in place without changing the size, so updating while enumerating
     * keeps positions aligned with i.
     */
    public void trim()
    {
        Enumeration e = elements();
        String curr;
        int i = 0;
        while (e.hasMoreElements())
        {
            curr = e.nextElement().toString().trim();
            set(i, curr.trim());
            i++;
        } 
    } 
    //percentualSample fra 1 e 100
    public static void getSlToTakeStatsForTables(String inTablesList, int percentualSample, boolean cascade, String moduleName, String actionName, String outFileUsingProgress, String outFileNoProgress) throws FileNotFoundException, IOException
    {
        // The input is cleaned first, so total and the progress numbers count unique table names
        // after blank lines are dropped and duplicates are removed ignoring case.
        StringList sl = new StringList(new File(inTablesList));
        sl.removeBlankLines();
        sl.sort();
        sl.rimuoviDuplicati(false);
        StringList slOutUsingProgress = new StringList();
        StringList slOutNoProgress = new StringList();
        int currLine = 0;
        int total = sl.size();
        Enumeration e = sl.elements();
        while (e.hasMoreElements())
        {
            String curr = e.nextElement().toString();
            String newCurr = "";
            // Each line must hold owner and table separated by a dot; with no dot the second
            // nextToken throws NoSuchElementException, and with four parts the last pair wins.
            StringTokenizer st = new StringTokenizer(curr, ".");
            String owner = "";
            String table = "";
            while (st.hasMoreTokens())
            {
                owner = st.nextToken().trim();
                table = st.nextToken().trim();
            } 
            newCurr = "dbms_stats.gather_table_stats(ownname=> '" + owner + "', tabname=> '" + table + "', partname=> NULL , estimate_percent=> " + percentualSample + ", cascade=>" + cascade + " );";
            slOutUsingProgress.add(newCurr);
            // The SQL*Plus variant shows a 1-based "n of total" message before each execute, while
            // the PL/SQL variant reports progress through prog instead.
            slOutNoProgress.add("Select 'Analyzing table " + owner + "." + table + " " + (currLine + 1) + " of " + total + "' from dual;");
            slOutNoProgress.add("execute " + newCurr);
            
            currLine++;
        } 
        slOutUsingProgress = slOutUsingProgress.getSlAdjustedForProgressScript(moduleName, actionName);
        slOutUsingProgress.saveToFile(outFileUsingProgress);
        slOutNoProgress = slOutNoProgress.getSlAdjustedForSessionInfoScript(moduleName, actionName);
        slOutNoProgress = slOutNoProgress.getSlReadyForUnixLaunch();
        slOutNoProgress.saveToFile(outFileNoProgress);
        
    } 
    /**
     * Wraps the lines with spooling, start and end timestamps, and a
     * DBMS_APPLICATION_INFO.SET_MODULE call, ending with exit so SQL*Plus quits after the script.
     */
    public StringList getSlAdjustedForSessionInfoScript(String moduleName, String actionName)
    {
        StringList slOut = new StringList();
        slOut.add("spool ./scriptSQL.log");
        slOut.add("select to_char(sysdate,'dd-mm-yyyy hh24:mi:ss') from dual;");
        slOut.add("execute DBMS_APPLICATION_INFO.SET_MODULE(module_name => '" + moduleName + "', action_name => '" + actionName + "');");
        slOut.addVector(this);
        slOut.add("select to_char(sysdate,'dd-mm-yyyy hh24:mi:ss') from dual;");
        slOut.add("spool off");
        slOut.add("exit;");
        return slOut;
    } 
    /**
     * Embeds the lines in a ksh here-document that writes script.sql, runs it in sqlplus as sysdba
     * and deletes it; because the EOF delimiter is unquoted, the shell expands $ and backquotes
     * inside the embedded lines.
     */
    public StringList getSlReadyForUnixLaunch()
    {
        StringList slOut = new StringList();
        slOut.add("#!/bin/ksh");
        slOut.add("#In order to crontab, copy user variable from .profile and paste here");
        slOut.add("SCRIPTFILE=script.sql");
        slOut.add("cat << EOF > $SCRIPTFILE");
        slOut.add("");
        slOut.addVector(this);
        slOut.add("EOF");
        slOut.add("sqlplus \"/ as sysdba\" @$SCRIPTFILE");
        slOut.add("rm $SCRIPTFILE");
        
        return slOut;
    } 
    
    /**
     * Puts the lines in one anonymous PL/SQL block, each preceded by a call to prog, which
     * increments soFar and reports it against total through set_session_longops. total is this
     * list's size, so the lines must be PL/SQL statements valid inside begin/end; the "/" line
     * makes SQL*Plus run the block.
     */
    public StringList getSlAdjustedForProgressScript(String moduleName, String actionName)
    {
        StringList slOut = new StringList();
        int total = size();
        slOut.add("spool ./scriptSQL.log");
        slOut.add("select to_char(sysdate,'dd-mm-yyyy hh24:mi:ss') from dual;");
        slOut.add("declare");
        slOut.add("\t--Progress variables");
        slOut.add("\trindex binary_integer;");
        slOut.add("\tsoFar binary_integer := 0;");
        slOut.add("\tslNo binary_integer;");
        slOut.add("\ttotal number;");
        slOut.add("\toperation_name varchar2(200);");
        slOut.add("\tm_units varchar2(100) := 'Operations';");
        slOut.add("\t--Application variables");
        slOut.add("\tprocedure prog is");
        slOut.add("\tbegin");
        slOut.add("\t\tsoFar := soFar + 1;");
        slOut.add("\t\tdbms_application_info.set_session_longops(rindex=>rindex, slno=>slNo, op_name=>'" + moduleName + "', context=>0, sofar=>sofar, totalwork=>total, target_desc=>'" + actionName + "', units=>m_units);");
        slOut.add("\tend;");
        slOut.add("begin ");
        slOut.add("DBMS_APPLICATION_INFO.SET_MODULE(module_name => '" + moduleName + "', action_name => '" + actionName + "');");
        slOut.add("total := " + total + ";");
        slOut.add("rindex := dbms_application_info.set_session_longops_nohint;");
        Enumeration e = elements();
        String curr;
        while (e.hasMoreElements())
        {
            curr = e.nextElement().toString();
            slOut.add("prog;");
            slOut.add(curr);
        } 
        slOut.add("end;");
        slOut.add("/");
        slOut.add("select to_char(sysdate,'dd-mm-yyyy hh24:mi:ss') from dual;");
        slOut.add("spool off");
        slOut.add("exit;");
        return slOut;
    } 
    
    
    public static void generateTruncate() throws FileNotFoundException, IOException
    {
        // Paths are relative to the working directory; commas are removed before each non-blank
        // line is wrapped into a truncate statement.
        StringList sl = new StringList(new File("in.txt"));
        sl.replace(",", "", false);
        sl.insertInAllString("truncate table ");
        sl.appendInAllString(" reuse storage;");
        sl.saveToFile("out.txt");
    } 
    
    /**
     * Unlike getIndexesBeginningWithPeriod, the indexes returned are 1-based: lines [ab, abcd]
     * with maxLength 3 give [2].
     */
    public int[] getIndexesLongerThan(int maxLength)
    {
        String[] arr = toArrayOfString();
        boolean bArr[] = new boolean[arr.length];
        int trovati = 0;
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i].length() > maxLength)
            {
                bArr[i] = true;
                trovati++;
            } 
        } 
        
        int[] result = new int[trovati];
        int j = 0;
        for (int i = 0; i < bArr.length; i++)
        {
            if (bArr[i])
            {
                result[j] = i + 1;
                j++;
            } 
        } 
        return result;
    } 
    
    
    /**
     * Leaves this list unchanged and returns a new one. Each element is split on CR and LF
     * characters, so empty segments vanish, and each segment goes through StringUt.vaiAcapo with
     * maxLineLength; null elements are skipped.
     */
    public StringList vaiAcapo(int maxLineLength)
    {
        StringList result = new StringList();
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (o != null)
            {
                String currS = o.toString();
                StringTokenizer st = new StringTokenizer(currS, "\r\n");
                while (st.hasMoreTokens())
                {
                    String s = st.nextToken();
                    StringList currAcapo = StringUt.vaiAcapo(s, maxLineLength);
                    result.addAll(currAcapo);
                } 
            } 
            
        } 
        return result;
    } 
    
    /**
     * Splits the lines into groups at blank lines; the blank line opens the next group and stays
     * inside it, so [a, "", b] gives [[a], ["", b]]. A leading blank line yields an empty first
     * group, and an empty list yields an empty Vector.
     */
    public Vector toVectorOfStringListTokenizedByNewLine()
    {
        Vector result = new Vector();
        StringList current = new StringList();
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            String currLine = e.nextElement().toString();
            if (currLine.trim().equalsIgnoreCase(""))
            {
                result.add(current);
                current = new StringList();
            } 
            current.add(currLine);
            if (!e.hasMoreElements())
            {
                result.add(current);
            } 
        } 
        return result;
        
    } 
    
    /**
     * Only loadFromFile records a file, so lists built from streams, arrays or vectors make this
     * throw NullPointerException.
     */
    public void save() throws IOException
    {
        if (file != null)
        {
            String fname = file.getCanonicalPath();
            saveToFile(fname);
        } 
        else
        {
            throw new NullPointerException("Stringlist must first be loaded from a file");
        } 
    } 
    
    /**
     * Appends each array element in order; a null array throws NullPointerException.
     */
    public void add(String[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            add(arr[i]);
        } 
    } 
    
    
    /**
     * Joins each line with the line of sl1 at the same row, separated by a space; blank lines are
     * joined too because processEmptySourceLine is true. sl1 is used directly as the values list.
     */
    public void append(final StringList sl1)
    {
        AbsLooperSl a = new AbsLooperSl(true, sl1)
        {
            
            protected String process(String s, String value)
            {
                return s.concat(" " + value);
            } 
            
            protected String needValue()
            {
                return null;
            } 
        } 
        ;
        loop(a);
        loadFromVector(a.getSl());
        
    } 
    
    
    /**
     * Returns lines of this list that have no match in sl; hasLine trims both sides before
     * comparing, and each check scans all of sl.
     */
    public StringList getAllLinesNotIn(StringList sl, boolean caseSensitive)
    {
        StringList result = new StringList();
        Enumeration e = this.elements();
        String curr;
        while (e.hasMoreElements())
        {
            curr = e.nextElement().toString();
            if (!sl.hasLine(curr, caseSensitive))
            {
                result.add(curr);
            } 
        } 
        return result;
    } 
    
    
    public static void main(String[] args) throws Exception
    {
        StringList slMilan = new StringList(new File("p:/tmp/milan rpm.txt"));
        StringList slTurin = new StringList(new File("p:/tmp/turin rpm.txt"));
        // Produces the Turin lines that have no matching Milan line.
        StringList slNotInTurin = slTurin.getAllLinesNotIn(slMilan, true);
        slNotInTurin.saveToFile("p:/tmp/TurinRpmNotInMilan.txt");
    } 
    
    /**
     * Callback that loop invokes once per line, in order, with the line and its zero-based row.
     */
    interface ILooper
    {
        void onLine(String s, int row);
    } 
}
