// Stand-in for the app's backend, not the real one: the endpoints of the app's Retrofit services
// (data/remote/services), the media server and the feedback ticket, computed from the Store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_ENTITY_TOO_LARGE;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;
import static stubserver.Store.fail;
import static stubserver.Store.map;
import static stubserver.Store.ok;

/**
 * Answers the app's HTTP calls from the in-memory Store, in this stub with no database, mail, SMS
 * or push delivery behind it. routes hands StubServer one handler per method and path, grouped by
 * area. Each handler reads the request's path parts, query, form or JSON, changes the Store's
 * people, threads, sessions, duties and images, and returns a map made with ok or fail, or a Reply
 * with its own status. A thrown Stop ends a call with 404 or 403. Lists come back one page at a
 * time, with the full count in X-Total-Count.
 */
final class Api {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store s;

    Api(Store store) {
        s = store;
    }

    private static StubServer.Reply reply(int status, Object body) {
        return new StubServer.Reply(status, body);
    }

    private static StubServer.Stop notFound(String what) {
        return new StubServer.Stop(HTTP_NOT_FOUND, what + " not found");
    }

    private static StubServer.Stop forbidden(String why) {
        return new StubServer.Stop(HTTP_FORBIDDEN, why);
    }

    private Store.Person person(String uuid) {
        Store.Person p = s.person(uuid);
        if (p == null) throw notFound("person " + uuid);
        return p;
    }

    /** The session of the first path parameter and the track it runs in. */
    private Object[] session(StubServer.Req r) {
        Object[] st = s.session(r.path[0]);
        if (st == null) throw notFound("session " + r.path[0]);
        return st;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean contains(String text, String search) {
        return empty(search) || (text != null && text.toLowerCase().contains(search.trim().toLowerCase()));
    }

    /** One page of items (page 1 first, page 0 counts as 1) with the total in X-Total-Count. */
    private static <T> StubServer.Reply page(List<T> all, int limit, int page, Function<List<T>, Object> body) {
        int size = limit > 0 ? limit : 20;
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return reply(HTTP_OK, body.apply(all.subList(from, Math.min(all.size(), from + size)))).header("X-Total-Count", all.size());
    }

    private static <T, R> List<R> each(List<T> items, Function<T, R> view) {
        return items.stream().map(view).collect(Collectors.toList());
    }

    void routes(StubServer server) {
        account(server);
        people(server);
        organisations(server);
        schedule(server);
        threads(server);
        chatCallsAndDuty(server);
        outside(server);
    }

    // ---- Logins, logout, own profile, app content, events (UserService) ----

    private void account(StubServer server) {
        server.open("POST", "/client/account/login/request", r -> {
            String email = r.j("email"), phone = r.j("phone");
            String address = !empty(email) && email.contains("@") ? email.trim().toLowerCase()
                    : !empty(phone) && phone.replaceAll("\\D", "").length() >= 5 ? phone.replaceAll("[^+\\d]", "") : null;
            if (address == null) return fail("enter an e-mail address or a phone number");
            s.pendingLogins.values().removeIf(address::equals);
            String code = String.format("%06d", RANDOM.nextInt(1_000_000)), token = Store.newKey();
            s.pendingLogins.put(code, address);
            s.pendingLogins.put(token, address);
            s.lastLoginCode = code;
            s.lastLinkToken = token;
            // In this stub the login code and the link are only printed to standard output; no
            // e-mail or SMS leaves the process. A tester reads the code from the console, or from
            // lastLoginCode and lastLinkToken, and sends it back to /client/account/login.
            System.out.println("[stub " + (address.contains("@") ? "e-mail" : "SMS") + " to " + address + "] login code "
                    + code + ", link galretix://login?logintoken=" + token);
            return ok("message", "login code sent");
        });
        server.open("POST", "/client/account/login", r -> {
            Map<String, String> f = r.form;
            Store.Person p = null;
            if (f.containsKey("pseudo_user_identifier")) {
                String name = f.get("username");
                if (empty(name) || name.trim().length() < 2 || name.trim().length() > 25) return fail("a nickname has 2 to 25 characters");
                p = s.people.stream().filter(x -> f.get("pseudo_user_identifier").equals(x.pseudoId)).findFirst().orElse(null);
                if (p == null) {
                    p = newPerson(Store.PSEUDO);
                    p.pseudoId = f.get("pseudo_user_identifier");
                }
                p.username = name.trim();
            } else if (f.containsKey("logincode") || f.containsKey("logintoken")) {
                String secret = f.containsKey("logincode") ? f.get("logincode").trim() : f.get("logintoken");
                String address = s.pendingLogins.get(secret);
                if (address != null) {
                    s.pendingLogins.values().removeIf(address::equals);
                    p = byAddress(address);
                } else if (f.containsKey("logintoken")) {
                    p = byInvite(secret);
                }
            } else if (f.containsKey("invitetoken")) {
                p = byInvite(f.get("invitetoken"));
            }
            return p == null ? fail("the code or link is not valid") : login(p);
        });
        server.open("GET", "/api/magiclogin/validates/{token}.json", r -> {
            String address = s.pendingLogins.get(r.path[0]);
            if (address == null) return fail("the link is not valid");
            s.pendingLogins.values().removeIf(address::equals);
            return login(byAddress(address));
        });
        server.open("POST", "/api/user/logins.json", r -> {
            String name = r.j("username"), password = r.j("password");
            Store.Person p = s.people.stream().filter(x -> x.password != null && name != null
                    && (name.trim().equalsIgnoreCase(x.username) || name.trim().equalsIgnoreCase(x.email)
                    || (x.email != null && name.trim().equalsIgnoreCase(x.email.substring(0, x.email.indexOf('@')))))).findFirst().orElse(null);
            if (p == null || !p.password.equals(password)) throw forbidden("wrong username or password");
            return login(p);
        });
        server.on("POST", "/client/account/logout", r -> {
            s.apikeys.remove(r.apikey);
            return "logged out";
        });
        server.on("GET", "/client/account/profile", r -> ok("user", s.profile(r.me, r.me, r.apikey)));
        server.on("PUT", "/client/account/profile", r -> {
            JsonElement body = r.json == null ? null : r.json.get("profile");
            if (body == null || !body.isJsonObject()) return reply(HTTP_BAD_REQUEST, fail("the body needs a profile"));
            StubServer.Req p = new StubServer.Req();
            p.json = body.getAsJsonObject();
            if (empty(p.j("username"))) return fail("a name is needed");
            Store.Person me = r.me;
            me.username = p.j("username").trim();
            me.biography = p.j("biography");
            me.locale = p.j("locale");
            me.location = p.j("location");
            me.cv = p.j("cv");
            if (p.json.has("topics") && p.json.get("topics").isJsonArray()) {
                List<String> topics = new ArrayList<>();
                for (JsonElement e : p.json.getAsJsonArray("topics")) {
                    Store.Topic t = topicFor(e.isJsonObject() ? e.getAsJsonObject() : null);
                    if (t != null && !topics.contains(t.uuid)) topics.add(t.uuid);
                }
                me.topics = topics;
                me.endorsements.keySet().retainAll(topics);
            }
            me.accepted = true;
            return ok("user", s.profile(me, me, r.apikey));
        });
        server.on("PUT", "/api/user/hidden.json", r -> {
            r.me.hidden = !r.me.hidden;
            return s.profile(r.me, r.me, r.apikey);
        });
        // In this stub the token is a random key behind a fixed "stub-voice-" prefix, not a Twilio
        // access token. The Voice stub shown here only checks that a token is not null or empty
        // before it registers or places a call, so any token from this endpoint lets those calls
        // go ahead.
        server.on("GET", "/api/call/token.json", r -> map("success", true, "token", "stub-voice-" + Store.newKey(), "identity", callIdentity(r.me)));
        server.on("GET", "/client/messaging/unread-count", r -> unreadCounts(r.me));
        server.on("GET", "/content/app/{app}", r -> {
            Store.App a = s.app;
            if (!a.identifier.equals(r.path[0])) throw notFound("app " + r.path[0]);
            return ok("app", map("uuid", a.uuid, "name", a.name, "identifier", a.identifier, "appkey", a.appkey,
                    "features", map("schedule_enabled", a.scheduleEnabled, "recommendations_enabled", a.recommendationsEnabled,
                            "personal_qrcode_enabled", a.personalQrcodeEnabled)));
        });
        server.on("POST", "/api/events/add", r -> {
            String event = r.form.get("event");
            if (empty(event)) return reply(HTTP_BAD_REQUEST, fail("the form needs an event"));
            s.appEvents.add(map("user", r.me.uuid, "event", event, "time", Store.now()));
            return ok("message", "event " + s.appEvents.size() + " stored");
        });
    }

    private Store.Person newPerson(String role) {
        Store.Person p = new Store.Person();
        p.uuid = "u-" + Store.newKey().substring(0, 12);
        p.roles.add(role);
        p.locale = "en";
        s.people.add(p);
        return p;
    }

    /** The person an e-mail address or phone number belongs to; a new unaccepted one if nobody. */
    private Store.Person byAddress(String address) {
        String digits = address.replaceAll("\\D", "");
        for (Store.Person p : s.people)
            if (address.equalsIgnoreCase(p.email) || (!address.contains("@") && p.phone != null && p.phone.replaceAll("\\D", "").equals(digits)))
                return p;
        Store.Person p = newPerson(Store.IDENTIFIED);
        p.accepted = false;
        if (address.contains("@")) {
            p.email = address;
            p.username = address.substring(0, address.indexOf('@'));
        } else {
            p.phone = address;
            p.username = "User " + digits.substring(Math.max(0, digits.length() - 4));
        }
        return p;
    }

    private Store.Person byInvite(String token) {
        return s.people.stream().filter(p -> token != null && token.equals(p.inviteToken)).findFirst().orElse(null);
    }

    private Map<String, Object> login(Store.Person p) {
        String key = Store.newKey();
        s.apikeys.put(key, p.uuid);
        return ok("user", s.profile(p, p, key));
    }

    /** A topic by uuid, else by name; a name nobody has used yet makes a new topic. */
    private Store.Topic topicFor(JsonObject o) {
        if (o == null) return null;
        StubServer.Req t = new StubServer.Req();
        t.json = o;
        Store.Topic found = t.j("uuid") == null ? null : s.topic(t.j("uuid"));
        if (found != null || empty(t.j("name"))) return found;
        found = s.topics.stream().filter(x -> x.name.equalsIgnoreCase(t.j("name").trim())).findFirst().orElse(null);
        if (found == null) {
            found = new Store.Topic();
            found.uuid = "t-" + Store.newKey().substring(0, 12);
            found.name = t.j("name").trim();
            s.topics.add(found);
        }
        return found;
    }

    private Map<String, Object> unreadCounts(Store.Person me) {
        int messages = 0, threads = 0;
        for (Store.Thread t : s.threads) {
            int n = s.unread(t, me);
            messages += n;
            threads += n > 0 ? 1 : 0;
        }
        return ok("total_unread_messages", messages, "total_unread_threads", threads);
    }

    // ---- People, favourites, endorsements, search (UserService, MentorsService, SearchService) ----

    /** Listed people: no anonymous or hidden profiles, filtered and sorted as the lists ask. */
    private List<Store.Person> listed(String search, String org, String topic, boolean mentorsOnly, int sort) {
        Comparator<Store.Person> byName = Comparator.comparing(p -> p.username.toLowerCase());
        List<Store.Person> out = s.people.stream()
                .filter(p -> !p.hidden && !p.has(Store.PSEUDO) && p.username != null && (!mentorsOnly || p.has(Store.MENTOR)))
                .filter(p -> empty(org) || p.organizations.contains(org))
                .filter(p -> empty(topic) || p.topics.contains(topic))
                .filter(p -> contains(p.username, search))
                .collect(Collectors.toList());
        if (sort == 2) Collections.reverse(out);
        else out.sort(sort == 1 ? byName : Comparator.comparing((Store.Person p) -> !s.online(p)).thenComparing(byName));
        return out;
    }

    private void people(StubServer server) {
        server.on("GET", "/client/user/list/users", r -> {
            if (r.query.containsKey("limit")) {
                // MentorsService.getUsers: unprefixed names, a UsersResponse object.
                List<Store.Person> found = listed(null, r.q("organization_uuid"), r.q("topic_uuid"),
                        String.valueOf(r.q("roles")).contains(Store.MENTOR), r.qi("sort", 0));
                return page(found, r.qi("limit", 20), r.qi("page", 1), list -> ok("users", each(list, p -> s.user(p, r.me))));
            }
            if (r.query.containsKey("_sort")) {
                // MentorsService.getAllUsers / getAllMentors: an array of profiles.
                List<Store.Person> found = listed(null, r.q("organization_id"), r.q("topic_id"), false, r.qi("_sort", 0));
                return page(found, r.qi("_limit", 20), r.qi("_page", 1), list -> each(list, p -> s.profile(p, r.me, null)));
            }
            // SearchService.searchUsers: an array of UserResponse envelopes.
            List<Store.Person> found = listed(r.q("_search"), null, null, "false".equals(r.q("include_users")), 1);
            return page(found, r.qi("_limit", 20), r.qi("_page", 1), list -> each(list, p -> ok("user", s.user(p, r.me))));
        });
        server.on("GET", "/api/user/profiles/{uuid}", r -> {
            Store.Person p = s.person(r.path[0]);
            if (p == null || (p.hidden && p != r.me)) throw notFound("person " + r.path[0]);
            return s.profile(p, r.me, p == r.me ? r.apikey : null);
        });
        server.on("GET", "/client/user/{uuid}", r -> {
            Store.Person p = s.person(r.path[0]);
            if (p == null || (p.hidden && p != r.me)) throw notFound("person " + r.path[0]);
            return ok("user", s.user(p, r.me));
        });
        server.on("GET", "/api/match/my/recommendations.json", r -> {
            // Mentors who share topics with the caller, the most shared first.
            Function<Store.Person, Long> shared = p -> p.topics.stream().filter(r.me.topics::contains).count();
            List<Store.Person> found = listed(null, null, null, true, 1).stream().filter(p -> p != r.me && shared.apply(p) > 0)
                    .sorted(Comparator.comparing(p -> -shared.apply(p))).collect(Collectors.toList());
            return page(found, 100, r.qi("_page", 1), list -> each(list, p -> s.profile(p, r.me, null)));
        });
        server.on("GET", "/api/favourite/all.json", r -> {
            List<Store.Person> found = r.me.favourites.stream().map(s::person).filter(p -> p != null && !p.hidden).collect(Collectors.toList());
            return page(found, r.qi("_limit", 20), r.qi("_page", 1), list -> each(list, p -> s.profile(p, r.me, null)));
        });
        server.on("POST", "/api/favourite/adds/{uuid}.json", r -> {
            Store.Person p = person(r.path[0]);
            if (p == r.me) return fail("you cannot favourite yourself");
            r.me.favourites.add(p.uuid);
            return ok("message", "added to favourites");
        });
        server.on("DELETE", "/api/favourite/{uuid}.json", r ->
                r.me.favourites.remove(r.path[0]) ? ok("message", "removed from favourites") : fail("not a favourite"));
        StubServer.Handler endorse = r -> {
            Store.Person p = s.person(r.path[0]);
            if (p == null || !p.topics.contains(r.path[1])) throw notFound("topic " + r.path[1] + " of " + r.path[0]);
            if (p == r.me) throw forbidden("you cannot endorse yourself");
            Set<String> by = p.endorsements.computeIfAbsent(r.path[1], k -> new LinkedHashSet<>());
            boolean add = r.method.equals("POST");
            if (add ? !by.add(r.me.uuid) : !by.remove(r.me.uuid)) return fail(add ? "already endorsed" : "not endorsed");
            return ok("message", add ? "endorsed" : "endorsement removed");
        };
        server.on("POST", "/client/user/{user}/topic/{topic}/endorsement", endorse);
        server.on("DELETE", "/client/user/{user}/topic/{topic}/endorsement", endorse);
        server.on("POST", "/api/mentors/uploads.json", r -> {
            String file = r.form.get("file");
            if (file == null) return reply(HTTP_BAD_REQUEST, fail("the form needs a file part"));
            String id = String.valueOf(s.nextId++);
            s.images.put(id, file.getBytes(StandardCharsets.ISO_8859_1));
            r.me.imageUrl = s.imageUrl(id);
            return ok("id", Integer.parseInt(id));
        });
        server.on("GET", "/api/mobile/search", r -> {
            String text = r.q("_search");
            List<Object> hits = new ArrayList<>();
            s.organizations.stream().filter(o -> contains(o.name, text)).forEach(o -> hits.add(map("type", 1, "uu_id", o.uuid,
                    "title", o.name, "subtitle", o.description, "image_url", o.logoUrl)));
            s.topics.stream().filter(t -> contains(t.name, text)).forEach(t -> hits.add(map("type", 2, "id", t.uuid,
                    "uu_id", t.uuid, "title", t.name)));
            listed(text, null, null, "false".equals(r.q("include_users")), 1).forEach(p -> hits.add(map("type", 3, "uu_id", p.uuid,
                    "title", p.username, "subtitle", p.topics.stream().map(s::topic).filter(t -> t != null).map(t -> t.name)
                            .collect(Collectors.joining(", ")), "image_url", p.imageUrl, "is_mentor", p.has(Store.MENTOR))));
            return page(hits, r.qi("_limit", 20), r.qi("_page", 1), list -> list);
        });
        server.on("GET", "/client/topic/list", r -> {
            List<Store.Topic> found = s.topics.stream().filter(t -> contains(t.name, r.q("search"))).collect(Collectors.toList());
            return page(found, r.qi("limit", 20), r.qi("page", 1), list -> ok("topics", each(list, t -> s.topic(t, null, r.me))));
        });
    }

    // ---- Organisations (OrganisationService) ----

    private void organisations(StubServer server) {
        server.on("GET", "/client/organization/list", r -> {
            List<Store.Org> all = new ArrayList<>(s.organizations);
            if (r.qi("sort", 0) == 1) all.sort(Comparator.comparing(o -> o.name.toLowerCase()));
            return page(all, r.qi("limit", 20), r.qi("page", 1), list -> ok("organizations", each(list, o -> s.org(o, r.me))));
        });
        server.on("GET", "/client/organization/{uuid}", r -> {
            Store.Org o = s.org(r.path[0]);
            if (o == null) throw notFound("organisation " + r.path[0]);
            return ok("organization", s.org(o, r.me));
        });
        server.on("POST", "/client/organization/{uuid}/join", r -> {
            Store.Org o = s.org(r.path[0]);
            if (o == null) throw notFound("organisation " + r.path[0]);
            if (!r.me.organizations.contains(o.uuid)) {
                if (o.privacy != 0) throw forbidden("this organisation takes members by invitation only");
                r.me.organizations.add(o.uuid);
            }
            return ok("organization", s.org(o, r.me));
        });
    }

    // ---- Schedule, sessions, check-ins (ScheduleService) ----

    private void schedule(StubServer server) {
        server.on("GET", "/api/schedule/list", r -> each(s.events, e -> s.event(e, false)));
        server.on("GET", "/api/schedule/uuids/{uuid}", r -> {
            Store.Event e = s.event(r.path[0]);
            if (e == null) throw notFound("event " + r.path[0]);
            return s.event(e, true);
        });
        server.on("GET", "/api/schedule/sessions/{uuid}", r -> {
            Object[] st = session(r);
            return s.session((Store.Session) st[0], (Store.Track) st[1], r.me);
        });
        StubServer.Handler favourite = r -> {
            Object[] st = session(r);
            Set<String> favs = ((Store.Session) st[0]).favourites;
            if (r.method.equals("POST")) favs.add(r.me.uuid);
            else favs.remove(r.me.uuid);
            return ok("message", r.method.equals("POST") ? "favourite added" : "favourite removed");
        };
        server.on("POST", "/api/schedule/favourites/{uuid}.json", favourite);
        server.on("DELETE", "/api/schedule/favourites/{uuid}.json", favourite);
        server.on("POST", "/api/schedule/registers/{uuid}.json", r -> {
            Object[] st = session(r);
            Store.Session ses = (Store.Session) st[0];
            if (ses.capacity == 0) return fail("this session takes no reservations");
            if (!ses.reservations.contains(r.me.uuid) && ses.reservations.size() >= ses.capacity) return fail("the session is full");
            ses.reservations.add(r.me.uuid);
            return ok("message", "seat reserved", "participant_count", ses.reservations.size());
        });
        server.on("DELETE", "/api/schedule/registers/{uuid}.json", r -> {
            Object[] st = session(r);
            Store.Session ses = (Store.Session) st[0];
            return ses.reservations.remove(r.me.uuid) ? ok("message", "reservation cancelled", "participant_count",
                    ses.reservations.size()) : fail("no reservation to cancel");
        });
        server.on("POST", "/api/schedule/checkins/{uuid}/qrcodes/{qrcode}", r -> {
            if (!r.me.has(Store.ADMIN)) throw forbidden("only admins check people in");
            Object[] st = session(r);
            Store.Session ses = (Store.Session) st[0];
            // The ticket QR holds the owner's uuid. 1: unknown code, 2: no reservation, 3: already used.
            Store.Person p = s.person(r.path[1]);
            if (p == null) return fail("unknown ticket", "error_code", 1);
            if (!ses.reservations.contains(p.uuid)) return fail("no reservation", "error_code", 2, "username", p.username, "image_url", p.imageUrl);
            if (!ses.checkins.add(p.uuid)) return fail("ticket already used", "error_code", 3, "username", p.username, "image_url", p.imageUrl);
            return ok("username", p.username, "image_url", p.imageUrl);
        });
    }

    // ---- Message threads (ChatService) ----

    private Store.Thread thread(StubServer.Req r, boolean mustOwn) {
        Store.Thread t = s.thread(r.path[0]);
        if (t == null) throw notFound("thread " + r.path[0]);
        if (!t.members.contains(r.me.uuid)) throw forbidden("you are not in this thread");
        if (mustOwn && !r.me.uuid.equals(t.owner)) throw forbidden("only the thread's owner may do that");
        return t;
    }

    /** Adds a message from sender; the sender has then read the whole thread. */
    private void post(Store.Thread t, Store.Person sender, int type, String body, String image) {
        Store.Msg m = new Store.Msg();
        m.type = type;
        m.sender = sender.uuid;
        m.time = Store.now();
        m.body = body;
        m.image = image;
        t.messages.add(m);
        t.read.put(sender.uuid, t.messages.size());
    }

    /** Posts the joined (101/103) or left (102/104) note naming the people. */
    private void note(Store.Thread t, Store.Person by, List<String> people, boolean joined) {
        if (people.isEmpty()) return;
        int type = (joined ? 101 : 102) + (people.size() > 1 ? 2 : 0);
        post(t, by, type, people.stream().map(s::name).collect(Collectors.joining(", ")), null);
    }

    private List<String> knownPeople(List<String> uuids) {
        return uuids.stream().distinct().filter(u -> s.person(u) != null).collect(Collectors.toList());
    }

    private Map<String, Object> result(Store.Person from, String to, String message) {
        return ok("result", map("_from", from.uuid, "_to", to, "_message", message));
    }

    private void threads(StubServer server) {
        server.on("GET", "/client/messaging/threads", r -> map("threads", s.threads.stream()
                .filter(t -> t.members.contains(r.me.uuid))
                .sorted(Comparator.comparing((Store.Thread t) -> t.messages.isEmpty() ? "" : t.messages.get(t.messages.size() - 1).time).reversed())
                .map(t -> s.thread(t, r.me)).collect(Collectors.toList())));
        server.on("GET", "/client/messaging/threads/{user}", r -> {
            Store.Person other = person(r.path[0]);
            if (other == r.me) return fail("a private thread needs another person");
            Store.Thread t = s.threads.stream().filter(x -> x.type == 1 && x.members.size() == 2
                    && x.members.contains(r.me.uuid) && x.members.contains(other.uuid)).findFirst().orElse(null);
            if (t == null) {
                t = new Store.Thread();
                t.uuid = "th-" + Store.newKey().substring(0, 12);
                t.type = 1;
                t.owner = r.me.uuid;
                t.members.add(r.me.uuid);
                t.members.add(other.uuid);
                s.threads.add(t);
            }
            return map("threads", List.of(s.thread(t, r.me)));
        });
        server.on("GET", "/client/messaging/threads/{uuid}/messages", r -> {
            return map("messages", each(thread(r, false).messages, s::message));
        });
        server.on("POST", "/client/messaging/threads/{uuid}/read", r -> {
            Store.Thread t = thread(r, false);
            t.read.put(r.me.uuid, t.messages.size());
            return unreadCounts(r.me);
        });
        server.on("POST", "/api/message/thread/new", r -> {
            List<String> members = knownPeople(r.jList("user_uuids"));
            members.remove(r.me.uuid);
            if (members.isEmpty()) return fail("a thread needs at least one other known person");
            members.add(0, r.me.uuid);
            Store.Thread t = new Store.Thread();
            t.uuid = "th-" + Store.newKey().substring(0, 12);
            t.type = 2;
            t.owner = r.me.uuid;
            t.members = members;
            t.subject = empty(r.j("subject")) ? members.stream().map(s::name).collect(Collectors.joining(", ")) : r.j("subject").trim();
            t.image = empty(r.j("image")) ? null : s.imageUrl(r.j("image"));
            s.threads.add(t);
            note(t, r.me, members, true);
            return result(r.me, t.uuid, t.subject);
        });
        server.on("PUT", "/api/message/thread/{uuid}/update", r -> {
            Store.Thread t = thread(r, false);
            if (t.type != 2) return fail("a private thread has no subject or image");
            if (!empty(r.j("subject"))) t.subject = r.j("subject").trim();
            if (!empty(r.j("image"))) t.image = s.imageUrl(r.j("image"));
            return result(r.me, t.uuid, t.subject);
        });
        server.on("POST", "/api/message/thread/{uuid}/message/new", r -> {
            Store.Thread found = thread(r, false);
            String text = r.j("message"), image = r.j("attachment");
            if (empty(text) && empty(image)) return fail("the message is empty");
            post(found, r.me, empty(image) ? 1 : 3, text, empty(image) ? null : s.imageUrl(image));
            return ok("message", "sent");
        });
        server.on("DELETE", "/api/message/thread/{uuid}", r -> {
            Store.Thread found = thread(r, true);
            s.threads.remove(found);
            return ok("message", "thread deleted");
        });
        server.on("GET", "/api/message/thread/{uuid}/users", r -> {
            Store.Thread found = thread(r, false);
            return each(knownPeople(found.members), u -> s.profile(s.person(u), r.me, null));
        });
        server.on("POST", "/api/message/thread/{uuid}/users", r -> {
            // Sets the members to the list sent; the caller and the owner stay in.
            Store.Thread t = thread(r, false);
            if (t.type != 2) return fail("a private thread keeps its two people");
            List<String> members = knownPeople(r.jList("user_uuids"));
            for (String keep : List.of(t.owner, r.me.uuid)) if (!members.contains(keep)) members.add(keep);
            List<String> added = members.stream().filter(u -> !t.members.contains(u)).collect(Collectors.toList());
            List<String> removed = t.members.stream().filter(u -> !members.contains(u)).collect(Collectors.toList());
            t.members = members;
            note(t, r.me, added, true);
            note(t, r.me, removed, false);
            return ok("message", added.size() + " added, " + removed.size() + " removed");
        });
        server.on("DELETE", "/api/message/thread/{uuid}/users", r -> {
            // Anyone may leave; only the owner removes others. A thread nobody is left in is gone.
            Store.Thread t = thread(r, false);
            List<String> gone = r.jList("user_uuids").stream().distinct().filter(t.members::contains).collect(Collectors.toList());
            if (gone.isEmpty()) return fail("none of these people are in the thread");
            if (!r.me.uuid.equals(t.owner) && !gone.equals(List.of(r.me.uuid))) throw forbidden("only the thread's owner removes others");
            t.members.removeAll(gone);
            gone.forEach(t.read::remove);
            if (t.members.isEmpty()) s.threads.remove(t);
            else {
                if (gone.contains(t.owner)) t.owner = t.members.get(0);
                note(t, r.me, gone, false);
                t.read.remove(r.me.uuid);
            }
            return ok("message", gone.size() + " removed");
        });
    }

    // ---- One-to-one chat, device token, call logs, duty (ChatService, DutyService) ----

    private Store.Duty duty(StubServer.Req r) {
        return s.duties.stream().filter(x -> x.id.equals(r.path[0]) && x.owner.equals(r.me.uuid)).findFirst()
                .orElseThrow(() -> notFound("duty " + r.path[0]));
    }

    private void chatCallsAndDuty(StubServer server) {
        server.on("POST", "/api/chat/message/send.json", r -> {
            Store.Person to = person(String.valueOf(r.j("to")));
            if (empty(r.j("message"))) return fail("the message is empty");
            s.chatMessages.add(map("from", r.me.uuid, "to", to.uuid, "message", r.j("message"), "time", Store.now()));
            // The recipient's push: the sender, the text as a text message (kind 0), and the
            // count of the recipient's pushes not yet delivered as the badge.
            List<Map<String, String>> waiting = s.pushes.computeIfAbsent(to.uuid, k -> new ArrayList<>());
            waiting.add(Map.of("_from", r.me.uuid, "_title", r.me.username, "_body", r.j("message"),
                    "_type", "0", "_badge", String.valueOf(waiting.size() + 1)));
            return result(r.me, to.uuid, r.j("message"));
        });
        server.on("POST", "/api/chat/token/update.json", r -> {
            // Firebase may have no token yet; the login goes on without one.
            r.me.deviceToken = r.j("token");
            return ok("message", r.me.deviceToken == null ? "no device token" : "device token stored");
        });
        server.on("GET", "/api/call/logs", r -> {
            List<Store.CallLog> mine = s.callLogs.stream().filter(c -> c.caller.equals(r.me.uuid) || c.callee.equals(r.me.uuid))
                    .filter(c -> s.person(c.caller) != null && s.person(c.callee) != null)
                    .sorted(Comparator.comparing((Store.CallLog c) -> c.created).reversed()).collect(Collectors.toList());
            return page(mine, r.qi("_limit", 20), r.qi("_page", 1), list -> each(list, c -> s.callLog(c, r.me)));
        });
        server.on("POST", "/api/duty/starts.json", r -> {
            if (!r.me.has(Store.MENTOR)) throw forbidden("only mentors go on duty");
            if (empty(r.j("planned_end_time"))) return fail("a planned end time is needed");
            String now = Store.now();
            s.duties.stream().filter(d -> d.owner.equals(r.me.uuid) && d.actualEndTime == null).forEach(d -> d.actualEndTime = now);
            Store.Duty d = new Store.Duty();
            d.id = String.valueOf(s.nextId++);
            d.owner = r.me.uuid;
            d.created = now;
            d.startTime = empty(r.j("start_time")) ? now : r.j("start_time");
            d.plannedEndTime = r.j("planned_end_time");
            d.actualEndTime = empty(r.j("actual_end_time")) ? null : r.j("actual_end_time");
            s.duties.add(d);
            return ok("duty", s.duty(d));
        });
        server.on("PUT", "/api/duty/change_planned_end_times/{id}.json", r -> {
            Store.Duty d = duty(r);
            if (d.actualEndTime != null) return fail("this duty has ended");
            if (empty(r.j("planned_end_time"))) return fail("a planned end time is needed");
            d.plannedEndTime = r.j("planned_end_time");
            return ok("duty", s.duty(d));
        });
        server.on("PUT", "/api/duty/ends/{id}.json", r -> {
            Store.Duty d = duty(r);
            if (d.actualEndTime == null) d.actualEndTime = Store.now();
            return ok("duty", s.duty(d));
        });
    }

    // ---- The media server and the feedback ticket ----

    private void outside(StubServer server) {
        server.open("PUT", "/media/images/{id}", r -> {
            if (empty(r.q("apikey"))) return reply(HTTP_UNAUTHORIZED, fail("the media server needs an apikey"));
            byte[] data;
            try {
                data = Base64.getDecoder().decode(String.valueOf(r.j("data")));
            } catch (IllegalArgumentException e) {
                return reply(HTTP_BAD_REQUEST, fail("data must be base64"));
            }
            if (data.length == 0) return reply(HTTP_BAD_REQUEST, fail("an image needs data"));
            if (data.length > 1 << 20) return reply(HTTP_ENTITY_TOO_LARGE, fail("an image may take up to 1 MB"));
            String id = r.path[0];
            s.images.put(id, data);
            // An image stored under a person's uuid becomes that person's picture.
            Store.Person p = s.person(id);
            if (p != null) p.imageUrl = s.imageUrl(id);
            return ok("url", s.imageUrl(id));
        });
        server.open("GET", "/media/images/{id}", r -> {
            byte[] data = s.images.get(r.path[0]);
            if (data == null) throw notFound("image " + r.path[0]);
            StubServer.Reply image = reply(HTTP_OK, null);
            image.raw = data;
            image.type = "image/png";
            return image;
        });
        server.open("POST", "/feedback/ticket", r -> {
            if (empty(r.form.get("subject"))) return reply(HTTP_BAD_REQUEST, fail("a ticket needs a subject"));
            String email = r.form.get("client_email");
            if (!empty(email) && !email.matches("[^@\\s]+@[^@\\s]+")) return reply(HTTP_BAD_REQUEST, fail("client_email is no e-mail address"));
            Map<String, Object> ticket = map("id", s.tickets.size() + 1, "name", r.form.get("client_name"),
                    "email", r.form.get("client_email"), "project", r.form.get("project_id"), "subject", r.form.get("subject"));
            s.tickets.add(ticket);
            // In this stub a ticket is only added to the Store's ticket list and printed to
            // standard output, and goes to no help desk. Its id is the list's size after the add,
            // so the first ticket is 1 and the ids keep counting for as long as the list is kept.
            System.out.println("[stub feedback ticket " + ticket.get("id") + "] " + ticket.get("subject"));
            return ok("ticket_id", ticket.get("id"));
        });
    }

    /** The calling identity in the app's form: the name's UTF-8 bytes in hex, "_", the uuid with "_" for "-". */
    static String callIdentity(Store.Person p) {
        StringBuilder hex = new StringBuilder();
        for (byte b : p.username.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02X", b));
        return hex + "_" + p.uuid.replace("-", "_");
    }
}
