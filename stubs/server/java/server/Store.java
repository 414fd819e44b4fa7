// Stand-in for the attendance backend, which cannot be had: the data it keeps and the work each
// endpoint does on it. Everything starts from the data file and then lives in memory only.
package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Members, tokens, SMS codes, applications (status 0 in approval, 1 approved, 2 done), locations,
 * uploaded files, visitors and versions. Every public method is synchronized; the server calls
 * them from several threads. Answers are built as JSON with the keys the app's entity classes
 * read. A bad request throws {@link KQServer.Failure}.
 */
final class Store {

    private static final String PHONE = "1[3-9]\\d{9}";
    private static final long TOKEN_SECONDS = 24 * 3600;
    private static final long CODE_MINUTES = 10;

    /** The data file: the same UpperCamel keys as the API. */
    static final class Data {
        List<String> departments = new ArrayList<>();
        Attendance.Rules attendance = new Attendance.Rules();
        List<Member> members = new ArrayList<>();
        List<Application> applications = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<Visitor> visitors = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
    }

    static final class Member {
        String id;
        String userName;
        String name;
        String mobileNumber;
        /** The phone used to log in; the data file may leave it out, then it is MobileNumber. */
        String phoneNumber;
        String password;
        String email;
        Organization organization;
        String imageUrl;
        String unit;
        String office;
        String plate;
        String phoneExtension;
        /** First day the member is counted in attendance (registered members); null: always. */
        transient LocalDate since;
    }

    static final class Organization {
        String name;

        Organization() {
        }

        Organization(String name) {
            this.name = name;
        }
    }

    static final class Application {
        String id;
        String memberId;
        String approvedBy;
        String location;
        Double latitude;
        Double longitude;
        String detail;
        LocalDateTime startTime;
        LocalDateTime endTime;
        int totalDays;
        int status;
        String map;
        List<String> imageUrl = new ArrayList<>();
        LocalDateTime createdDate;
    }

    static final class Location {
        String id;
        String applicationId;
        String memberId;
        double latitude;
        double longitude;
        String address;
        @SerializedName("MAC")
        String mac;
        LocalDateTime createdDate;
    }

    static final class Visitor {
        String name;
        LocalDateTime startTime;
        LocalDateTime endTime;
    }

    static final class Version {
        String id;
        String edition;
        int type;
        int appId;
        /** A file in the "files" folder next to the data file, served under downloads/. */
        String file;
        LocalDateTime createdDate;
        List<VersionDetail> versionDetails = new ArrayList<>();
    }

    static final class VersionDetail {
        int id;
        String versionId;
        String content;
    }

    /** One file part of an upload. */
    static final class Upload {
        final String partName;
        final String fileName;
        final byte[] bytes;

        Upload(String partName, String fileName, byte[] bytes) {
            this.partName = partName;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final class Token {
        final String memberId;
        final LocalDateTime expires;

        Token(String memberId, LocalDateTime expires) {
            this.memberId = memberId;
            this.expires = expires;
        }
    }

    private static final class Code {
        final String code;
        final LocalDateTime expires;

        Code(String code, LocalDateTime expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final Data data;
    final Attendance attendance;
    private final Path uploadDir;
    private final Path filesDir;
    private final Consumer<String> log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    /** Phones whose SMS code was checked, until when; lets the next login set a new password. */
    private final Map<String, LocalDateTime> verified = new HashMap<>();

    Store(Path dataFile, Path uploadDir, Consumer<String> log) throws IOException {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(LocalDateTime.class, Dates.ADAPTER)
                .create();
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            this.data = gson.fromJson(in, Data.class);
        }
        for (Member m : data.members) {
            if (m.phoneNumber == null) {
                m.phoneNumber = m.mobileNumber;
            }
        }
        this.uploadDir = uploadDir;
        this.filesDir = dataFile.toAbsolutePath().getParent().resolve("files");
        this.log = log;
        this.attendance = new Attendance(data.attendance, this);
    }

    // ---------------------------------------------------------------- accounts

    synchronized JsonObject token(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type"))) {
            throw new KQServer.Failure(400, oauthError("unsupported_grant_type", "grant_type must be password"));
        }
        String phone = form.get("username");
        String password = form.get("password");
        Member m = memberByPhone(phone);
        if (m == null || password == null || password.isEmpty()) {
            throw new KQServer.Failure(400, oauthError("invalid_grant", "The user name or password is incorrect."));
        }
        if (!password.equals(m.password)) {
            if (!takeVerified(phone)) {
                throw new KQServer.Failure(400, oauthError("invalid_grant", "The user name or password is incorrect."));
            }
            // The forgotten-password screen checks an SMS code and then logs in with the new password.
            m.password = password;
            log.accept("Password of " + phone + " reset after its SMS code was checked");
        }
        String token = randomHex(16);
        tokens.put(token, new Token(m.id, LocalDateTime.now().plusSeconds(TOKEN_SECONDS)));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        return o;
    }

    /** The member an Authorization header value such as "bearer 0a1b..." belongs to, or null. */
    synchronized Member memberForAuthorization(String header) {
        if (header == null) {
            return null;
        }
        String[] parts = header.trim().split("\\s+");
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("bearer")) {
            return null;
        }
        Token t = tokens.get(parts[1]);
        if (t == null || t.expires.isBefore(LocalDateTime.now())) {
            return null;
        }
        return memberById(t.memberId);
    }

    synchronized JsonObject userExists(String phone) {
        require(phone, "PhoneNumber");
        JsonObject o = new JsonObject();
        o.addProperty("Result", memberByPhone(phone) != null);
        return o;
    }

    synchronized JsonObject requestCode(String phone) {
        checkPhone(phone);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, LocalDateTime.now().plusMinutes(CODE_MINUTES)));
        // The code is only written to the log; this stub sends no SMS, so the code can be read
        // only from the log.
        log.accept("SMS to " + phone + ": code " + code);
        JsonObject o = new JsonObject();
        o.addProperty("PhoneNumber", phone);
        o.addProperty("ExpiresIn", CODE_MINUTES * 60);
        return o;
    }

    synchronized JsonObject validateCode(String phone, String code) {
        require(phone, "PhoneNumber");
        require(code, "Code");
        Code sent = codes.get(phone);
        if (sent == null || sent.expires.isBefore(LocalDateTime.now()) || !sent.code.equals(code.trim())) {
            throw new KQServer.Failure(400, "The code is wrong or has expired.");
        }
        codes.remove(phone);
        verified.put(phone, LocalDateTime.now().plusMinutes(CODE_MINUTES));
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        return o;
    }

    synchronized JsonObject register(Map<String, String> form, String base) {
        String phone = first(form.get("PhoneNumber"), form.get("MobileNumber"));
        checkPhone(phone);
        if (memberByPhone(phone) != null) {
            throw new KQServer.Failure(400, "The phone number " + phone + " is already registered.");
        }
        String password = form.get("Password");
        require(password, "Password");
        String confirm = form.get("ConfirmPassword");
        if (confirm != null && !confirm.equals(password)) {
            throw new KQServer.Failure(400, "Password and ConfirmPassword differ.");
        }
        String department = form.get("Organization");
        if (department != null && !data.departments.contains(department)) {
            throw new KQServer.Failure(400, "Unknown department: " + department);
        }
        Member m = new Member();
        m.id = UUID.randomUUID().toString();
        m.phoneNumber = phone;
        m.mobileNumber = first(form.get("MobileNumber"), phone);
        m.userName = first(form.get("UserName"), phone);
        m.name = first(form.get("Name"), phone);
        m.password = password;
        m.email = form.get("Email");
        m.organization = department == null ? null : new Organization(department);
        m.unit = form.get("Unit");
        m.office = form.get("Office");
        m.plate = form.get("Plate");
        m.phoneExtension = form.get("PhoneExtension");
        m.since = LocalDate.now();
        data.members.add(m);
        verified.remove(phone);
        log.accept("Registered member " + phone + " (" + m.id + ")");
        return memberJson(m, base);
    }

    synchronized JsonObject changePassword(Member me, Map<String, String> form) {
        String old = form.get("OldPassword");
        String next = form.get("NewPassword");
        require(old, "OldPassword");
        require(next, "NewPassword");
        if (!old.equals(me.password)) {
            throw new KQServer.Failure(400, "The old password is incorrect.");
        }
        if (!next.equals(form.get("ConfirmPassword"))) {
            throw new KQServer.Failure(400, "NewPassword and ConfirmPassword differ.");
        }
        me.password = next;
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        return o;
    }

    // ---------------------------------------------------------------- members and departments

    synchronized JsonObject member(String id, String base) {
        return memberJson(existingMember(id, 404), base);
    }

    synchronized JsonArray members(String base) {
        JsonArray a = new JsonArray();
        for (Member m : data.members) {
            a.add(memberJson(m, base));
        }
        return a;
    }

    synchronized JsonArray departments() {
        JsonArray a = new JsonArray();
        for (String d : data.departments) {
            a.add(d);
        }
        return a;
    }

    /** JSON Patch "replace" (or "add") operations on the member's own record. */
    synchronized JsonObject patchMember(Member me, String id, JsonArray ops, String base) {
        Member m = existingMember(id, 404);
        if (m != me) {
            throw new KQServer.Failure(403, "A member can only change their own details.");
        }
        List<Runnable> changes = new ArrayList<>();
        for (JsonElement e : ops) {
            String[] op = patchOp(e);
            String value = op[1];
            switch (op[0]) {
                case "name":
                    require(value, "Name");
                    changes.add(() -> m.name = value);
                    break;
                case "username":
                    require(value, "UserName");
                    changes.add(() -> m.userName = value);
                    break;
                case "email":
                    changes.add(() -> m.email = value);
                    break;
                case "mobilenumber":
                    changes.add(() -> m.mobileNumber = value);
                    break;
                case "phonenumber":
                    checkPhone(value);
                    Member other = memberByPhone(value);
                    if (other != null && other != m) {
                        throw new KQServer.Failure(400, "The phone number " + value + " is already registered.");
                    }
                    changes.add(() -> {
                        verified.remove(value);
                        log.accept("Login phone of " + m.id + " changed from " + m.phoneNumber + " to " + value);
                        m.phoneNumber = value;
                    });
                    break;
                case "organizationid":
                case "organization":
                    if (value != null && !data.departments.contains(value)) {
                        throw new KQServer.Failure(400, "Unknown department: " + value);
                    }
                    changes.add(() -> m.organization = value == null ? null : new Organization(value));
                    break;
                case "unit":
                    changes.add(() -> m.unit = value);
                    break;
                case "office":
                    changes.add(() -> m.office = value);
                    break;
                case "plate":
                    changes.add(() -> m.plate = value);
                    break;
                case "phoneextension":
                    changes.add(() -> m.phoneExtension = value);
                    break;
                default:
                    throw new KQServer.Failure(400, "A member has no changeable field " + op[2]);
            }
        }
        changes.forEach(Runnable::run);
        return memberJson(m, base);
    }

    // ---------------------------------------------------------------- applications and locations

    synchronized JsonObject createApplication(Member me, Map<String, String> form, String base) {
        Application a = new Application();
        a.id = first(form.get("Id"), UUID.randomUUID().toString());
        if (applicationById(a.id) != null) {
            throw new KQServer.Failure(400, "An application with Id " + a.id + " exists already.");
        }
        a.memberId = existingMember(first(form.get("MemberId"), me.id), 400).id;
        String approver = form.get("ApprovedBy");
        a.approvedBy = approver == null || approver.isEmpty() ? null : existingMember(approver, 400).id;
        a.location = form.get("Location");
        a.latitude = optionalDouble(form.get("Latitude"), "Latitude");
        a.longitude = optionalDouble(form.get("Longitude"), "Longitude");
        a.detail = form.get("Detail");
        a.startTime = time(form.get("StartTime"), "StartTime");
        a.endTime = form.get("EndTime") == null ? null : time(form.get("EndTime"), "EndTime");
        if (a.endTime != null && a.endTime.isBefore(a.startTime)) {
            throw new KQServer.Failure(400, "EndTime is before StartTime.");
        }
        String days = form.get("TotalDays");
        a.totalDays = days == null || days.isEmpty()
                ? (int) ChronoUnit.DAYS.between(a.startTime.toLocalDate(),
                        (a.endTime == null ? a.startTime : a.endTime).toLocalDate()) + 1
                : integer(days, "TotalDays");
        a.status = form.get("Status") == null ? 0 : status(form.get("Status"));
        String created = form.get("CreatedDate");
        if (created == null || created.isEmpty()) {
            a.createdDate = LocalDateTime.now().withNano(0);
        } else {
            a.createdDate = time(created, "CreatedDate");
            if (!Dates.hasTime(created)) {
                a.createdDate = a.createdDate.toLocalDate().atTime(LocalTime.now().withNano(0));
            }
        }
        data.applications.add(a);
        return applicationJson(a, base);
    }

    synchronized JsonObject application(String id, String base) {
        Application a = applicationById(id);
        if (a == null) {
            throw new KQServer.Failure(404, "No application " + id);
        }
        return applicationJson(a, base);
    }

    /** Filters by MemberId, ApprovedBy and Status, each when given; newest first. */
    synchronized JsonArray searchApplications(Map<String, String> query, String base) {
        String memberId = query.get("MemberId");
        String approvedBy = query.get("ApprovedBy");
        String status = query.get("Status");
        Integer wanted = status == null || status.isEmpty() ? null : status(status);
        List<Application> found = new ArrayList<>();
        for (Application a : data.applications) {
            if ((memberId == null || memberId.equalsIgnoreCase(a.memberId))
                    && (approvedBy == null || approvedBy.equalsIgnoreCase(a.approvedBy))
                    && (wanted == null || wanted == a.status)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Application a) -> a.createdDate).reversed());
        JsonArray out = new JsonArray();
        for (Application a : found) {
            out.add(applicationJson(a, base));
        }
        return out;
    }

    /** JSON Patch on an application; only its applicant or its approver may change it. */
    synchronized JsonObject patchApplication(Member me, String id, JsonArray ops, String base) {
        Application a = applicationById(id);
        if (a == null) {
            throw new KQServer.Failure(404, "No application " + id);
        }
        if (!me.id.equals(a.memberId) && !me.id.equals(a.approvedBy)) {
            throw new KQServer.Failure(403, "Only the applicant or the approver may change an application.");
        }
        List<Runnable> changes = new ArrayList<>();
        for (JsonElement e : ops) {
            String[] op = patchOp(e);
            String value = op[1];
            switch (op[0]) {
                case "status":
                    int s = status(value);
                    changes.add(() -> a.status = s);
                    break;
                case "location":
                    changes.add(() -> a.location = value);
                    break;
                case "detail":
                    changes.add(() -> a.detail = value);
                    break;
                case "starttime":
                    LocalDateTime start = time(value, "StartTime");
                    changes.add(() -> a.startTime = start);
                    break;
                case "endtime":
                    LocalDateTime end = value == null ? null : time(value, "EndTime");
                    changes.add(() -> a.endTime = end);
                    break;
                case "totaldays":
                    int days = integer(value, "TotalDays");
                    changes.add(() -> a.totalDays = days);
                    break;
                case "approvedby":
                    String approver = existingMember(value, 400).id;
                    changes.add(() -> a.approvedBy = approver);
                    break;
                default:
                    throw new KQServer.Failure(400, "An application has no changeable field " + op[2]);
            }
        }
        changes.forEach(Runnable::run);
        return applicationJson(a, base);
    }

    synchronized JsonObject createLocation(Member me, Map<String, String> form) {
        Location l = new Location();
        l.applicationId = form.get("ApplicationId");
        if (l.applicationId != null && !l.applicationId.isEmpty() && applicationById(l.applicationId) == null) {
            throw new KQServer.Failure(400, "No application " + l.applicationId);
        }
        // The app sends its application's Id again here, so Ids of locations need not be unique.
        l.id = first(form.get("Id"), UUID.randomUUID().toString());
        l.memberId = existingMember(first(form.get("MemberId"), me.id), 400).id;
        l.latitude = requiredDouble(form.get("Latitude"), "Latitude");
        l.longitude = requiredDouble(form.get("Longitude"), "Longitude");
        l.address = form.get("Address");
        l.mac = form.get("MAC");
        String created = form.get("CreatedDate");
        l.createdDate = created == null || created.isEmpty()
                ? LocalDateTime.now().withNano(0) : time(created, "CreatedDate");
        data.locations.add(l);
        return locationJson(l);
    }

    /** Locations of members whose name contains Name, between StartTime and EndTime; oldest first. */
    synchronized JsonArray searchLocations(Map<String, String> query) {
        String name = query.get("Name");
        require(name, "Name");
        String from = query.get("StartTime");
        String to = query.get("EndTime");
        LocalDateTime start = from == null || from.isEmpty() ? LocalDateTime.MIN : time(from, "StartTime");
        LocalDateTime end = to == null || to.isEmpty() ? LocalDateTime.MAX : time(to, "EndTime");
        if (to != null && !to.isEmpty() && !Dates.hasTime(to)) {
            end = end.toLocalDate().atTime(LocalTime.MAX);
        }
        List<Location> found = new ArrayList<>();
        for (Location l : data.locations) {
            Member m = memberById(l.memberId);
            if (m != null && m.name != null
                    && m.name.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))
                    && !l.createdDate.isBefore(start) && !l.createdDate.isAfter(end)) {
                found.add(l);
            }
        }
        found.sort(Comparator.comparing((Location l) -> l.createdDate));
        JsonArray out = new JsonArray();
        for (Location l : found) {
            JsonObject o = locationJson(l);
            Member m = memberById(l.memberId);
            JsonObject member = new JsonObject();
            member.addProperty("Id", m.id);
            member.addProperty("Name", m.name);
            o.add("Member", member);
            Application a = applicationById(l.applicationId);
            if (a == null) {
                o.add("Application", null);
            } else {
                JsonObject app = new JsonObject();
                app.addProperty("Id", a.id);
                app.addProperty("StartTime", Dates.format(a.startTime));
                app.addProperty("EndTime", Dates.format(a.endTime));
                app.addProperty("Location", a.location);
                app.addProperty("Detail", a.detail);
                app.addProperty("Status", a.status);
                o.add("Application", app);
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- files

    /**
     * Keeps each file on disk and gives its URL to the record the text parts name: Model
     * "Members" (or "Avatars") with a member Id sets the member's ImageUrl, "Locations" with an
     * application Id sets the application's Map (the trip's map snapshot), "Applications" adds to
     * the application's ImageUrl list.
     */
    synchronized JsonObject upload(Member me, Map<String, String> fields, List<Upload> files, String base)
            throws IOException {
        String model = fields.get("Model");
        require(model, "Model");
        if (files.isEmpty()) {
            throw new KQServer.Failure(400, "The upload holds no file.");
        }
        String id = fields.get("Id");
        Member member = null;
        Application application = null;
        switch (model.toLowerCase(Locale.ROOT)) {
            case "members":
            case "avatars":
                member = existingMember(first(id, me.id), 400);
                if (member != me) {
                    throw new KQServer.Failure(403, "A member can only change their own picture.");
                }
                break;
            case "locations":
            case "applications":
                require(id, "Id");
                application = applicationById(id);
                if (application == null) {
                    throw new KQServer.Failure(400, "No application " + id);
                }
                break;
            default:
                throw new KQServer.Failure(400, "Unknown Model: " + model);
        }
        JsonArray urls = new JsonArray();
        for (Upload u : files) {
            String stored = randomHex(4) + "-" + safeName(u.fileName != null ? u.fileName : u.partName);
            Files.write(uploadDir.resolve(stored), u.bytes);
            String path = "files/" + stored;
            urls.add(base + path);
            if (member != null) {
                member.imageUrl = path;
            } else if (model.equalsIgnoreCase("locations")) {
                application.map = path;
            } else {
                application.imageUrl.add(path);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Model", model);
        o.addProperty("Id", member != null ? member.id : application.id);
        o.add("Urls", urls);
        return o;
    }

    /** An uploaded file, or null. */
    synchronized Path uploaded(String name) {
        return existingFile(uploadDir, name);
    }

    /** A file of the "files" folder next to the data file (the version downloads), or null. */
    synchronized Path download(String name) {
        return existingFile(filesDir, name);
    }

    // ---------------------------------------------------------------- visitors and versions

    synchronized JsonArray visitors(String date) {
        LocalDate day = time(date, "CreatedDate").toLocalDate();
        List<Visitor> found = new ArrayList<>();
        for (Visitor v : data.visitors) {
            if (v.startTime.toLocalDate().equals(day)) {
                found.add(v);
            }
        }
        found.sort(Comparator.comparing((Visitor v) -> v.startTime));
        JsonArray out = new JsonArray();
        for (Visitor v : found) {
            JsonObject o = new JsonObject();
            o.addProperty("Name", v.name);
            o.addProperty("StartTime", Dates.format(v.startTime));
            o.addProperty("EndTime", Dates.format(v.endTime));
            out.add(o);
        }
        return out;
    }

    /** The highest Edition of the given type and appId. */
    synchronized JsonObject lastVersion(Map<String, String> query, String base) {
        int type = query.get("type") == null ? 1 : integer(query.get("type"), "type");
        int appId = query.get("appId") == null ? 0 : integer(query.get("appId"), "appId");
        Version last = null;
        for (Version v : data.versions) {
            if (v.type == type && v.appId == appId && (last == null || compareEditions(v.edition, last.edition) > 0)) {
                last = v;
            }
        }
        if (last == null) {
            throw new KQServer.Failure(404, "No version of type " + type + " for app " + appId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Id", last.id);
        o.addProperty("Edition", last.edition);
        o.addProperty("Url", base + "downloads/" + last.file);
        o.addProperty("Type", last.type);
        o.addProperty("AppId", last.appId);
        o.addProperty("CreatedDate", Dates.format(last.createdDate));
        JsonArray details = new JsonArray();
        for (VersionDetail d : last.versionDetails) {
            JsonObject detail = new JsonObject();
            detail.addProperty("Id", d.id);
            detail.addProperty("VersionId", last.id);
            detail.addProperty("Content", d.content);
            details.add(detail);
        }
        o.add("VersionDetails", details);
        return o;
    }

    // ---------------------------------------------------------------- attendance (see Attendance)

    synchronized JsonArray summary(String memberId) {
        return attendance.summary(existingMember(memberId, 404));
    }

    synchronized JsonArray history(String memberId) {
        return attendance.history(existingMember(memberId, 404));
    }

    synchronized JsonArray recordsIndex(String date) {
        return attendance.index(day(date));
    }

    synchronized JsonArray recordsSummary(String department, String date) {
        return attendance.pie(department(department), day(date));
    }

    synchronized JsonArray recordsSearch(String department, String date, String status) {
        require(status, "Status");
        return attendance.search(department(department), day(date), integer(status, "Status"));
    }

    /** True when the member has an approved or done application covering the day. */
    boolean onTrip(String memberId, LocalDate day) {
        for (Application a : data.applications) {
            if (a.memberId.equals(memberId) && a.status >= 1) {
                LocalDate from = a.startTime.toLocalDate();
                LocalDate to = (a.endTime == null ? a.startTime : a.endTime).toLocalDate();
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject memberJson(Member m, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", m.id);
        o.addProperty("UserName", m.userName);
        o.addProperty("Name", m.name);
        o.addProperty("MobileNumber", m.mobileNumber);
        o.addProperty("PhoneNumber", m.phoneNumber);
        o.addProperty("Email", m.email);
        if (m.organization == null) {
            o.add("Organization", null);
        } else {
            JsonObject org = new JsonObject();
            org.addProperty("Name", m.organization.name);
            o.add("Organization", org);
        }
        o.addProperty("ImageUrl", url(base, m.imageUrl));
        o.addProperty("Unit", m.unit);
        o.addProperty("Office", m.office);
        o.addProperty("Plate", m.plate);
        o.addProperty("PhoneExtension", m.phoneExtension);
        return o;
    }

    private JsonObject applicationJson(Application a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", a.id);
        o.addProperty("MemberId", a.memberId);
        Member applicant = memberById(a.memberId);
        o.addProperty("MemberName", applicant == null ? null : applicant.name);
        o.addProperty("Detail", a.detail);
        o.addProperty("Location", a.location);
        o.addProperty("Latitude", a.latitude);
        o.addProperty("Longitude", a.longitude);
        o.addProperty("StartTime", Dates.format(a.startTime));
        o.addProperty("EndTime", Dates.format(a.endTime));
        o.addProperty("TotalDays", a.totalDays);
        o.addProperty("Status", a.status);
        o.addProperty("Map", url(base, a.map));
        JsonArray images = new JsonArray();
        for (String image : a.imageUrl) {
            images.add(url(base, image));
        }
        o.add("ImageUrl", images);
        o.addProperty("ApprovedBy", a.approvedBy);
        Member approver = a.approvedBy == null ? null : memberById(a.approvedBy);
        if (approver == null) {
            o.add("Approver", null);
        } else {
            JsonObject ap = new JsonObject();
            ap.addProperty("Id", approver.id);
            ap.addProperty("ImageUrl", url(base, approver.imageUrl));
            ap.addProperty("UserName", approver.userName);
            ap.addProperty("Name", approver.name);
            o.add("Approver", ap);
        }
        // The first location uploaded for the application; never null, as the trip list reads it.
        Location first = null;
        for (Location l : data.locations) {
            if (a.id.equals(l.applicationId) && (first == null || l.createdDate.isBefore(first.createdDate))) {
                first = l;
            }
        }
        o.add("StartPoint", first == null ? emptyPoint() : locationJson(first));
        o.addProperty("CreatedDate", Dates.format(a.createdDate));
        return o;
    }

    private static JsonObject emptyPoint() {
        JsonObject o = new JsonObject();
        o.add("Address", null);
        return o;
    }

    private static JsonObject locationJson(Location l) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", l.id);
        o.addProperty("ApplicationId", l.applicationId);
        o.addProperty("MemberId", l.memberId);
        o.addProperty("Latitude", l.latitude);
        o.addProperty("Longitude", l.longitude);
        o.addProperty("Address", l.address);
        o.addProperty("MAC", l.mac);
        o.addProperty("CreatedDate", Dates.format(l.createdDate));
        return o;
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    // ---------------------------------------------------------------- lookups and checks

    Member memberById(String id) {
        for (Member m : data.members) {
            if (m.id.equalsIgnoreCase(id)) {
                return m;
            }
        }
        return null;
    }

    private Member memberByPhone(String phone) {
        for (Member m : data.members) {
            if (m.phoneNumber != null && m.phoneNumber.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    private Member existingMember(String id, int status) {
        Member m = id == null ? null : memberById(id);
        if (m == null) {
            throw new KQServer.Failure(status, "No member " + id);
        }
        return m;
    }

    private Application applicationById(String id) {
        for (Application a : data.applications) {
            if (a.id.equalsIgnoreCase(id)) {
                return a;
            }
        }
        return null;
    }

    /** Null for "all departments" (empty or missing), else a known department. */
    private String department(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        if (!data.departments.contains(name)) {
            throw new KQServer.Failure(400, "Unknown department: " + name);
        }
        return name;
    }

    private boolean takeVerified(String phone) {
        LocalDateTime until = verified.remove(phone);
        return until != null && until.isAfter(LocalDateTime.now());
    }

    /** [lower-case field, value or null, path as sent] of one "replace" or "add" operation. */
    private static String[] patchOp(JsonElement e) {
        if (!e.isJsonObject()) {
            throw new KQServer.Failure(400, "A JSON Patch operation must be an object.");
        }
        JsonObject op = e.getAsJsonObject();
        String kind = op.has("op") ? op.get("op").getAsString() : "";
        String path = op.has("path") ? op.get("path").getAsString() : "";
        // Unlike the JSON Patch standard, which also defines remove, move, copy and test, only
        // replace and add are accepted here. Both callers handle add exactly as replace, because
        // the operation kind is not passed back to them.
        if (!kind.equals("replace") && !kind.equals("add")) {
            throw new KQServer.Failure(400, "Only replace and add operations are supported, not " + kind);
        }
        if (!path.startsWith("/") || path.length() < 2) {
            throw new KQServer.Failure(400, "Bad JSON Patch path: " + path);
        }
        JsonElement value = op.get("value");
        if (value != null && !value.isJsonNull() && !value.isJsonPrimitive()) {
            throw new KQServer.Failure(400, "The value of " + path + " must be a string or a number.");
        }
        String text = value == null || value.isJsonNull() ? null : value.getAsString();
        // Unlike a JSON Pointer, the path is read as one flat field name: the leading slash is
        // dropped, letter case is ignored and ~0 or ~1 escapes are not decoded, so "/Name" and
        // "/name" reach the same field.
        return new String[] {path.substring(1).toLowerCase(Locale.ROOT), text, path};
    }

    private static void require(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new KQServer.Failure(400, name + " is required.");
        }
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches(PHONE)) {
            throw new KQServer.Failure(400, "Not a mobile phone number: " + phone);
        }
    }

    private static LocalDateTime time(String text, String name) {
        require(text, name);
        LocalDateTime t = Dates.parse(text);
        if (t == null) {
            throw new KQServer.Failure(400, name + " is not a date: " + text);
        }
        return t;
    }

    private static LocalDate day(String text) {
        return time(text, "CreatedDate").toLocalDate();
    }

    private static int integer(String text, String name) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new KQServer.Failure(400, name + " is not a whole number: " + text);
        }
    }

    private static int status(String text) {
        int s = integer(text, "Status");
        if (s < 0 || s > 2) {
            throw new KQServer.Failure(400, "Status must be 0, 1 or 2, not " + s);
        }
        return s;
    }

    private static double requiredDouble(String text, String name) {
        require(text, name);
        return optionalDouble(text, name);
    }

    private static Double optionalDouble(String text, String name) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new KQServer.Failure(400, name + " is not a number: " + text);
        }
    }

    private static String first(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static String url(String base, String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base + path;
    }

    private static Path existingFile(Path dir, String name) {
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) {
            return null;
        }
        Path p = dir.resolve(name);
        return Files.isRegularFile(p) ? p : null;
    }

    private static String safeName(String name) {
        String cleaned = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        cleaned = cleaned.replaceAll("^\\.+", "");
        return cleaned.isEmpty() ? "file" : cleaned;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format(Locale.ROOT, "%02x", x));
        }
        return s.toString();
    }

    /** Dotted numbers compared part by part, a missing part counting as 0. */
    static int compareEditions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
