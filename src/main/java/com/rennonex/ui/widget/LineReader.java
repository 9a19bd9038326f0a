package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * <p>An utility to read the contents of a text data source and split it into
 * trimmed lines.
 */


public class LineReader {


    /**
     * The lines of the source text.
     */
    private final Vector lines = new Vector();

    /**
     * Package private constructor
     */
    LineReader() {
        super();
    }

    /**
     * Counts how many lines of data are available.
     *
     * @return number of lines
     */
    public int lineCount() {
        return lines.size();
    }

    /**
     * Retrieves a line form the text data.
     *
     * @param i line number
     * @return line contents, or an empty string if there is no such line
     */
    public String getLine(int i) {
        String item;
        // An index past the end logs a failed check and returns an empty string instead of
        // throwing.
        if (i >= lines.size()) {
            Log2.checkCondition(false, "wrong line number " + i);
            item = "";
        } else {
            item = (String)lines.get(i);
        }
        return item;
    }

    /**
     * Given a data stream with text contents, load its contents into
     * the object internal structures for access.
     *
     * @param data stream of data
     * @throws IOException if an I/O error occurs
     */
    void loadLines(InputStream data) throws IOException {

        // loading shall remove previous contents
        lines.clear();

        // read file contents, line by line
        TextLineReader src = new TextLineReader(data);
        try {
        String line;
        while ((line = src.readLine()) != null) {
            // Trimming comes first, so leading and trailing control characters are already gone.
            // The loop below only turns interior ones into spaces.
            line = line.trim();
            // replace all control characters by spaces
            for (int i = 0; i < line.length(); i++) {
                if (line.charAt(i) < 0x20) {
                    // Each replacement keeps the length the same, so index i stays valid for the
                    // rest of the scan.
                    line = line.substring(0, i) + " " + line.substring(i + 1);
                }
            }
            // add line item, process next line
            lines.add(line);
        }
        } finally {
            src.close();
        }
    }
}
