// Stand-in for the attendance backend, which cannot be had: attendance records, the calendar of a
// member and the statistics of a day, all computed from the records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attendance records come from rules, so that there are records for today and the past weeks
 * whatever the date: each member of the data file's "Patterns" has a string of day codes, and
 * day d uses the code at d.toEpochDay() modulo its length. N: normal day, L: arrived late, E: left
 * early, O: out on business, A: absent. Records exist from the first day of the month
 * (Months - 1) months back up to today; today nobody has left yet. Arrival and leaving minutes
 * vary a little per member and day, always the same for the same day.
 *
 * A day's status: 0 attended normally, 1 late or left early, 2 out (an "O" day, or an approved or
 * done application covering the day), 3 absent.
 */
final class Attendance {

    static final int NORMAL = 0;
    static final int LATE_OR_EARLY = 1;
    static final int OUT = 2;
    static final int ABSENT = 3;

    /** The data file's "Attendance" section. */
    static final class Rules {
        String workStart = "09:00";
        String workEnd = "17:30";
        int months = 3;
        Map<String, String> patterns = new LinkedHashMap<>();
    }

    /** A member's day: arrival and leaving (leaving null while at work), or out on business. */
    private static final class Record {
        final LocalDateTime start;
        final LocalDateTime end;
        final boolean out;

        Record(LocalDateTime start, LocalDateTime end, boolean out) {
            this.start = start;
            this.end = end;
            this.out = out;
        }
    }

    private final Store store;
    private final LocalTime workStart;
    private final LocalTime workEnd;
    private final int months;
    private final Map<String, String> patterns;

    Attendance(Rules rules, Store store) {
        this.store = store;
        this.workStart = LocalTime.parse(pad(rules.workStart));
        this.workEnd = LocalTime.parse(pad(rules.workEnd));
        this.months = Math.max(1, rules.months);
        this.patterns = rules.patterns;
        for (Map.Entry<String, String> e : patterns.entrySet()) {
            if (!e.getValue().matches("[NLEOA]+")) {
                throw new IllegalArgumentException("Bad attendance pattern for " + e.getKey() + ": " + e.getValue());
            }
        }
    }

    // ---------------------------------------------------------------- a member's calendar

    /** One entry per day of the current month up to today. */
    JsonArray summary(Store.Member m) {
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
            if (!counted(m, d)) {
                continue;
            }
            int status = status(m, d);
            Record r = record(m.id, d);
            JsonObject o = new JsonObject();
            o.addProperty("Year", d.getYear());
            o.addProperty("Month", d.getMonthValue());
            o.addProperty("Day", d.getDayOfMonth());
            o.addProperty("Status", status);
            o.addProperty("Attend", status <= LATE_OR_EARLY ? 1 : 0);
            o.addProperty("Out", status == OUT ? 1 : 0);
            o.addProperty("StartTime", r == null ? null : Dates.format(r.start));
            o.addProperty("EndTime", r == null ? null : Dates.format(r.end));
            out.add(o);
        }
        return out;
    }

    /** One entry per month with records, newest first: days attended, out, late or early, absent. */
    JsonArray history(Store.Member m) {
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (YearMonth month = YearMonth.from(today); !month.isBefore(YearMonth.from(firstDay()));
                month = month.minusMonths(1)) {
            int[] counts = new int[4];
            int days = 0;
            for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(today);
                    d = d.plusDays(1)) {
                if (counted(m, d)) {
                    counts[status(m, d)]++;
                    days++;
                }
            }
            if (days == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Year", month.getYear());
            o.addProperty("Month", month.getMonthValue());
            o.addProperty("Attend", counts[NORMAL] + counts[LATE_OR_EARLY]);
            o.addProperty("Out", counts[OUT]);
            o.addProperty("Late", counts[LATE_OR_EARLY]);
            o.addProperty("Absent", counts[ABSENT]);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- statistics of a day

    /** Three entries per department, in this order: attended (实到), out (外出), absent (缺勤). */
    JsonArray index(LocalDate day) {
        JsonArray out = new JsonArray();
        for (String department : store.data.departments) {
            int[] counts = counts(department, day);
            out.add(count(department, "实到", counts[NORMAL] + counts[LATE_OR_EARLY]));
            out.add(count(department, "外出", counts[OUT]));
            out.add(count(department, "缺勤", counts[ABSENT]));
        }
        return out;
    }

    /** The pie of one department (null: all): 实到, 外出, 缺勤. */
    JsonArray pie(String department, LocalDate day) {
        int[] counts = counts(department, day);
        JsonArray out = new JsonArray();
        out.add(count("实到", null, counts[NORMAL] + counts[LATE_OR_EARLY]));
        out.add(count("外出", null, counts[OUT]));
        out.add(count("缺勤", null, counts[ABSENT]));
        return out;
    }

    /**
     * Members of a department (null: all) on a day. Status 0: the absent (离岗), 1: those who came
     * (到岗) with arrival and leaving times, earliest first, 2: those out.
     */
    JsonArray search(String department, LocalDate day, int wanted) {
        if (wanted < 0 || wanted > 2) {
            throw new KQServer.Failure(400, "Status must be 0 (absent), 1 (arrived) or 2 (out), not " + wanted);
        }
        List<Store.Member> found = new ArrayList<>();
        for (Store.Member m : members(department, day)) {
            int status = status(m, day);
            boolean match = wanted == 0 ? status == ABSENT : wanted == 1 ? status <= LATE_OR_EARLY : status == OUT;
            if (match) {
                found.add(m);
            }
        }
        if (wanted == 1) {
            found.sort(Comparator.comparing((Store.Member m) -> record(m.id, day).start));
        }
        JsonArray out = new JsonArray();
        for (Store.Member m : found) {
            Record r = wanted == 1 ? record(m.id, day) : null;
            JsonObject o = new JsonObject();
            o.addProperty("MemberId", m.id);
            o.addProperty("Name", m.name);
            o.addProperty("StartTime", r == null ? null : Dates.format(r.start));
            o.addProperty("EndTime", r == null ? null : Dates.format(r.end));
            out.add(o);
        }
        return out;
    }

    private int[] counts(String department, LocalDate day) {
        int[] counts = new int[4];
        for (Store.Member m : members(department, day)) {
            counts[status(m, day)]++;
        }
        return counts;
    }

    private List<Store.Member> members(String department, LocalDate day) {
        List<Store.Member> found = new ArrayList<>();
        for (Store.Member m : store.data.members) {
            boolean inDepartment = department == null
                    || (m.organization != null && department.equals(m.organization.name));
            if (inDepartment && counted(m, day)) {
                found.add(m);
            }
        }
        return found;
    }

    private static JsonObject count(String name, String type, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        if (type != null) {
            o.addProperty("Type", type);
        }
        o.addProperty("Count", count);
        return o;
    }

    // ---------------------------------------------------------------- records and statuses

    int status(Store.Member m, LocalDate day) {
        Record r = record(m.id, day);
        if ((r != null && r.out) || store.onTrip(m.id, day)) {
            return OUT;
        }
        if (r == null || r.start == null) {
            return ABSENT;
        }
        boolean late = r.start.toLocalTime().isAfter(workStart);
        boolean early = r.end != null && r.end.toLocalTime().isBefore(workEnd);
        return late || early ? LATE_OR_EARLY : NORMAL;
    }

    /** Whether the day is within the records and the member was there to be counted. */
    private boolean counted(Store.Member m, LocalDate day) {
        return !day.isBefore(firstDay()) && !day.isAfter(LocalDate.now())
                && (m.since == null || !day.isBefore(m.since));
    }

    private LocalDate firstDay() {
        return LocalDate.now().withDayOfMonth(1).minusMonths(months - 1);
    }

    /** The member's record of the day, from the rules; null when absent or without a rule. */
    private Record record(String memberId, LocalDate day) {
        String pattern = patterns.get(memberId);
        if (pattern == null || day.isBefore(firstDay()) || day.isAfter(LocalDate.now())) {
            return null;
        }
        char code = pattern.charAt(Math.floorMod(day.toEpochDay(), pattern.length()));
        int spread = Math.floorMod((memberId + day).hashCode(), 1000);
        LocalDateTime start = day.atTime(workStart).minusMinutes(5 + spread % 20);
        LocalDateTime end = day.atTime(workEnd).plusMinutes(spread / 20 % 30);
        switch (code) {
            case 'A':
                return null;
            case 'O':
                return new Record(null, null, true);
            case 'L':
                start = day.atTime(workStart).plusMinutes(5 + spread % 35);
                break;
            case 'E':
                end = day.atTime(workEnd).minusMinutes(20 + spread / 20 % 60);
                break;
            default:
                break;
        }
        return new Record(start, day.equals(LocalDate.now()) ? null : end, false);
    }

    private static String pad(String time) {
        return time.length() == 4 ? "0" + time : time;
    }
}
