/*
 * Formats capture times with a SimpleDateFormat pattern and numbers repeats within one second so
 * names stay distinct. It keeps mutable state, so ImageFileNamer locks around format.
 */
package torsavia.photoeditor.selfiecamera.util;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimestampFormatter {
    private final SimpleDateFormat formatter;
    private long lastTimeMillis;
    private int sequence;

    public TimestampFormatter(String pattern) {
        this.formatter = new SimpleDateFormat(pattern);
    }

    public String format(long dateTaken) {
        Date date = new Date(dateTaken);
        String filename = this.formatter.format(date);
        // Names falling in the same second as the previous one get a running suffix
        if (dateTaken / 1000 == this.lastTimeMillis / 1000) {
            this.sequence++;
            return filename + "_" + this.sequence;
        }
        // Only a new second resets the anchor and the sequence; 10.1 s gives name, 10.5 s gives
        // name_1, 10.9 s gives name_2, and 11.0 s gives name again.
        this.lastTimeMillis = dateTaken;
        this.sequence = 0;
        return filename;
    }
}
