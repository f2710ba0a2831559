// Stand-in for the app's backend, not the real one: the stub server's in-memory state, seeded from
// seed.json, and the JSON shapes the app's response classes read.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * All state of the stub server. Callers hold the instance's lock while they read or change it.
 */
final class Store {

    static final String MENTOR = "ROLE_MENTOR", ADMIN = "ROLE_ADMIN", IDENTIFIED = "ROLE_IDENTIFIED", PSEUDO = "ROLE_PSEUDO";
    private static final DateTimeFormatter ISO_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter CHAT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Person {
        String uuid, username, email, phone, password, biography, gender, locale, location, imageUrl, cv;
        String inviteToken, pseudoId, deviceToken;
        boolean hidden, online;
        boolean accepted = true;
        List<String> roles = new ArrayList<>(), topics = new ArrayList<>(), organizations = new ArrayList<>();
        Set<String> favourites = new LinkedHashSet<>();
        Map<String, Set<String>> endorsements = new HashMap<>();

        boolean has(String role) {
            return roles.contains(role);
        }
    }

    static class Topic {
        String uuid, name;
    }

    static class Org {
        String uuid, name, description, badgeUrl, logoUrl;
        int privacy;
    }

    static class Session {
        String uuid, title, shortDescription, longDescription, themeColor, start, end;
        int capacity;
        List<String> images = new ArrayList<>(), speakers = new ArrayList<>();
        Set<String> reservations = new LinkedHashSet<>(), favourites = new LinkedHashSet<>(), checkins = new LinkedHashSet<>();
    }

    static class Track {
        String title;
        List<Session> sessions = new ArrayList<>();
    }

    static class Day {
        String date;
        List<Track> tracks = new ArrayList<>();
    }

    static class Event {
        String uuid, title, longDescription;
        List<Day> days = new ArrayList<>();
    }

    static class Msg {
        int type;
        String sender, time, body, image;
    }

    static class Thread {
        String uuid, subject, owner, image;
        int type;
        List<String> members = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        /** How many of the thread's messages each member has read. */
        Map<String, Integer> read = new HashMap<>();
    }

    static class CallLog {
        int id, duration;
        String caller, callee, status, created;
    }

    static class Duty {
        String id, owner, created, startTime, plannedEndTime, actualEndTime;
    }

    static class App {
        String uuid, name, identifier, appkey;
        boolean scheduleEnabled, recommendationsEnabled, personalQrcodeEnabled;
    }

    App app;
    List<Topic> topics = new ArrayList<>();
    List<Org> organizations = new ArrayList<>();
    List<Person> people = new ArrayList<>();
    List<Event> events = new ArrayList<>();
    List<Thread> threads = new ArrayList<>();
    List<CallLog> callLogs = new ArrayList<>();

    transient List<Duty> duties = new ArrayList<>();
    transient Map<String, String> apikeys = new HashMap<>();
    /** Login codes and link tokens handed out by login requests, each to the address it was sent to. */
    transient Map<String, String> pendingLogins = new HashMap<>();
    transient Map<String, byte[]> images = new HashMap<>();
    transient List<Map<String, Object>> chatMessages = new ArrayList<>(), appEvents = new ArrayList<>(), tickets = new ArrayList<>();
    /** The pushes the push service would deliver, by the uuid of the person they are for. */
    transient Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    transient String lastLoginCode, lastLinkToken, mediaUrl;
    transient int nextId = 100;

    static Store seed(String mediaUrl) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            // Gson calls the no-argument constructor, so the transient fields start empty.
            Store s = gson.fromJson(in, Store.class);
            s.mediaUrl = mediaUrl;
            // The venue picture that the app's event images show (a plain placeholder).
            try (InputStream venue = Store.class.getResourceAsStream("venue.png")) {
                s.images.put("venue", venue.readAllBytes());
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json or venue.png is missing or broken", e);
        }
    }

    /** UTC now as "yyyy-MM-ddTHH:mm:ss", the form the seed and the schedule use. */
    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(ISO_TIME);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss..." as UTC; null when it is neither. */
    static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text.replace(' ', 'T').substring(0, 19));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long millis(String isoTime) {
        return time(isoTime).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map("success", true);
        m.putAll(map(keysAndValues));
        return m;
    }

    static Map<String, Object> fail(String message, Object... keysAndValues) {
        Map<String, Object> m = map("success", false, "message", message);
        m.putAll(map(keysAndValues));
        return m;
    }

    Person person(String uuid) {
        return people.stream().filter(p -> p.uuid.equals(uuid)).findFirst().orElse(null);
    }

    Topic topic(String uuid) {
        return topics.stream().filter(t -> t.uuid.equals(uuid)).findFirst().orElse(null);
    }

    Org org(String uuid) {
        return organizations.stream().filter(o -> o.uuid.equals(uuid)).findFirst().orElse(null);
    }

    Thread thread(String uuid) {
        return threads.stream().filter(t -> t.uuid.equals(uuid)).findFirst().orElse(null);
    }

    Event event(String uuid) {
        return events.stream().filter(e -> e.uuid.equals(uuid)).findFirst().orElse(null);
    }

    /** The session and the track it runs in, or null. */
    Object[] session(String uuid) {
        for (Event e : events)
            for (Day d : e.days)
                for (Track t : d.tracks)
                    for (Session s : t.sessions)
                        if (s.uuid.equals(uuid)) return new Object[]{s, t};
        return null;
    }

    /** Online when marked so in the seed or while the person is on a duty that has not ended. */
    boolean online(Person p) {
        return p.online || duties.stream().anyMatch(d -> d.owner.equals(p.uuid) && running(d));
    }

    static boolean running(Duty d) {
        LocalDateTime end = d.plannedEndTime == null ? null : time(d.plannedEndTime);
        return d.actualEndTime == null && (end == null || end.isAfter(LocalDateTime.now(ZoneOffset.UTC)));
    }

    String name(String uuid) {
        Person p = person(uuid);
        return p == null ? uuid : p.username;
    }

    // ---- JSON shapes, as the app's response classes name their fields ----

    Map<String, Object> topic(Topic t, Person owner, Person viewer) {
        Set<String> by = owner == null ? Set.of() : owner.endorsements.getOrDefault(t.uuid, Set.of());
        return map("uuid", t.uuid, "name", t.name, "endorsement_count", by.size(), "endorsed", by.contains(viewer.uuid));
    }

    Map<String, Object> org(Org o, Person viewer) {
        boolean member = viewer.organizations.contains(o.uuid);
        return map("uuid", o.uuid, "name", o.name, "description", o.description, "privacy", o.privacy,
                "badge_url", o.badgeUrl, "logo_url", o.logoUrl,
                "current_user_has_access", member, "current_user_can_join", !member && o.privacy == 0);
    }

    private List<Object> topicsOf(Person p, Person viewer) {
        return p.topics.stream().map(this::topic).filter(t -> t != null).map(t -> topic(t, p, viewer)).collect(Collectors.toList());
    }

    private List<Object> orgsOf(Person p, Person viewer) {
        return p.organizations.stream().map(this::org).filter(o -> o != null).map(o -> org(o, viewer)).collect(Collectors.toList());
    }

    /** ProfileResponse; e-mail and apikey only for the person themself. */
    Map<String, Object> profile(Person p, Person viewer, String apikey) {
        boolean self = p == viewer;
        boolean on = online(p);
        return map("uuid", p.uuid, "uu_id", p.uuid, "username", p.username, "email", self ? p.email : null,
                "apikey", self ? apikey : null, "roles", p.roles, "online", on, "gender", p.gender,
                "biography", p.biography, "is_available_for_chat", true, "is_available_for_call", on,
                "topics", topicsOf(p, viewer), "image_url", p.imageUrl, "is_favourite", viewer.favourites.contains(p.uuid),
                "organizations", orgsOf(p, viewer), "hidden", p.hidden, "locale", p.locale, "location", p.location, "accepted", p.accepted,
                "mentor", p.has(MENTOR), "is_mentor", p.has(MENTOR), "is_identified", p.has(IDENTIFIED), "is_admin", p.has(ADMIN));
    }

    /** User, the shape of UserResponse and UsersResponse. */
    Map<String, Object> user(Person p, Person viewer) {
        return map("uuid", p.uuid, "username", p.username, "biography", p.biography, "image_url", p.imageUrl,
                "is_online", online(p), "is_favourite", viewer.favourites.contains(p.uuid), "is_mentor", p.has(MENTOR),
                "topics", topicsOf(p, viewer), "organizations", orgsOf(p, viewer));
    }

    Map<String, Object> thread(Thread t, Person viewer) {
        Msg last = t.messages.isEmpty() ? null : t.messages.get(t.messages.size() - 1);
        String subject = t.subject, image = t.image;
        if (t.type == 1) {
            // A private thread is named after the other person, for each of the two.
            Person other = t.members.stream().filter(u -> !u.equals(viewer.uuid)).map(this::person).filter(p -> p != null).findFirst().orElse(viewer);
            subject = other.username;
            image = other.imageUrl;
        }
        return map("uuid", t.uuid, "type", t.type, "subject", subject, "owner_uuid", t.owner,
                "participant_count", t.members.size(), "image_url", image,
                "last_message", last == null ? null : (last.type == 3 && (last.body == null || last.body.isEmpty()) ? "Image" : last.body),
                "last_message_time", last == null ? null : last.time, "unread", unread(t, viewer));
    }

    int unread(Thread t, Person viewer) {
        return t.members.contains(viewer.uuid) ? Math.max(0, t.messages.size() - t.read.getOrDefault(viewer.uuid, 0)) : 0;
    }

    Map<String, Object> message(Msg m) {
        Person sender = person(m.sender);
        return map("type", m.type, "sender_uuid", m.sender, "sender_username", name(m.sender),
                "image_url", sender == null ? null : sender.imageUrl,
                "message_time", time(m.time).format(CHAT_TIME), "message_body", m.body, "message_image_url", m.image);
    }

    Map<String, Object> simpleSession(Session s) {
        return map("uuid", s.uuid, "title", s.title, "short_description", s.shortDescription, "theme_color", s.themeColor,
                "start_time", s.start, "end_time", s.end);
    }

    Map<String, Object> event(Event e, boolean withDays) {
        List<Object> days = !withDays ? null : e.days.stream().map(d -> map(
                "day_week_day", LocalDate.parse(d.date).getDayOfWeek().getValue(),
                "tracks", d.tracks.stream().map(t -> map("title", t.title,
                        "sessions", t.sessions.stream().sorted((a, b) -> a.start.compareTo(b.start)).map(this::simpleSession).collect(Collectors.toList())))
                        .collect(Collectors.toList()))).collect(Collectors.toList());
        return map("uuid", e.uuid, "title", e.title, "long_description", e.longDescription, "days", days);
    }

    Map<String, Object> session(Session s, Track t, Person viewer) {
        List<Object> speakers = s.speakers.stream().map(this::person).filter(p -> p != null).map(p -> map("uuid", p.uuid,
                "name", p.username, "biography", p.biography, "image_url", p.imageUrl, "online", online(p))).collect(Collectors.toList());
        return map("uuid", s.uuid, "title", s.title, "track_name", t.title, "start_time", s.start, "end_time", s.end,
                "short_description", s.shortDescription, "long_description", s.longDescription, "images", s.images,
                "speakers", speakers, "is_favourite", s.favourites.contains(viewer.uuid),
                "is_reserved", s.reservations.contains(viewer.uuid), "participant_count", s.reservations.size(),
                "participant_capacity", s.capacity);
    }

    Map<String, Object> callLog(CallLog c, Person viewer) {
        boolean outgoing = c.caller.equals(viewer.uuid);
        Person other = person(outgoing ? c.callee : c.caller);
        long created = millis(c.created);
        return map("id", c.id, "uu_id", other.uuid, "username", other.username, "roles", other.roles,
                "biography", other.biography, "is_available_for_chat", true, "is_available_for_call", online(other),
                "image_url", other.imageUrl, "online", online(other), "direction", outgoing ? "outgoing" : "incoming",
                "status", c.status, "duration", c.duration, "created", created, "updated", created + c.duration * 1000L);
    }

    Map<String, Object> duty(Duty d) {
        return map("id", d.id, "created", d.created, "start_time", d.startTime, "planned_end_time", d.plannedEndTime,
                "actual_end_time", d.actualEndTime);
    }

    String imageUrl(String id) {
        return mediaUrl + "/images/" + id;
    }
}
