// Stand-in for the attendance backend, which cannot be had: the date and time formats it reads
// and writes.
package server;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times in answers use "yyyy-MM-dd'T'HH:mm:ss". Times the app sends are read leniently: no zero
 * padding needed, '-', '/', '.' or 年月日 between the date parts, a space or 'T' before an
 * optional H:m[:s]. The data file may also give a time relative to today as "<days> HH:mm", for
 * example "-3 09:00" for three days ago at nine.
 */
final class Dates {

    static final DateTimeFormatter FORMAT_T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final Pattern ABSOLUTE = Pattern.compile(
            "\\s*(\\d{4})\\D{1,2}(\\d{1,2})\\D{1,2}(\\d{1,2})\\D{0,2}"
                    + "(?:(\\d{1,2})[:：时](\\d{1,2})(?:[:：分](\\d{1,2})(?:\\.\\d+)?)?)?\\D*");
    private static final Pattern RELATIVE = Pattern.compile("\\s*([+-]?\\d+)\\s+(\\d{1,2}):(\\d{2})\\s*");

    private Dates() {
    }

    static String format(LocalDateTime time) {
        return time == null ? null : time.format(FORMAT_T);
    }

    /** Null when the text is empty or no date can be read from it. */
    static LocalDateTime parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = ABSOLUTE.matcher(text);
        if (m.matches()) {
            try {
                LocalDate date = LocalDate.of(num(m, 1), num(m, 2), num(m, 3));
                LocalTime time = m.group(4) == null ? LocalTime.MIDNIGHT
                        : LocalTime.of(num(m, 4), num(m, 5), m.group(6) == null ? 0 : num(m, 6));
                return date.atTime(time);
            } catch (java.time.DateTimeException e) {
                return null;
            }
        }
        m = RELATIVE.matcher(text);
        if (m.matches()) {
            return LocalDate.now().plusDays(Long.parseLong(m.group(1)))
                    .atTime(num(m, 2), num(m, 3));
        }
        return null;
    }

    /** True when the text names a time of day, not only a date. */
    static boolean hasTime(String text) {
        return text != null && text.matches(".*\\d[:：时]\\d.*");
    }

    private static int num(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    /** Reads the data file's times, absolute or relative; writes them in FORMAT_T. */
    static final TypeAdapter<LocalDateTime> ADAPTER = new TypeAdapter<LocalDateTime>() {
        @Override
        public void write(JsonWriter out, LocalDateTime value) throws IOException {
            out.value(format(value));
        }

        @Override
        public LocalDateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String text = in.nextString();
            LocalDateTime time = parse(text);
            if (time == null) {
                throw new IOException("unreadable time in data file: " + text);
            }
            return time;
        }
    };
}
