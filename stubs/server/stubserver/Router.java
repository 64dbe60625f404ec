// Stand-in for the app's backend server (test code): routes a method + path to its handler.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes by method and path. A pattern is the URL path without the host, with optional
 * {@code {var}} parts, which may sit inside a segment: {@code /houses/{id}.json},
 * {@code /care/show/{id}.json}. Patterns with fewer variables win over ones with more.
 */
public final class Router {
    /** A handler answers one request. It may throw {@link HttpError} for an error status. */
    @FunctionalInterface
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** One registered route. */
    public static final class Route {
        public final String method;
        public final String pattern;
        final Handler handler;
        final Pattern regex;
        final List<String> vars = new ArrayList<>();
        boolean duringMaintenance;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+?)");
                vars.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(pattern.substring(last)));
            regex = Pattern.compile(re.toString());
        }

        /** This route answers even while the server is in maintenance (e.g. Google's API). */
        public Route duringMaintenance() {
            duringMaintenance = true;
            return this;
        }

        Map<String, String> match(String path) {
            Matcher m = regex.matcher(path);
            if (!m.matches()) {
                return null;
            }
            Map<String, String> v = new LinkedHashMap<>();
            for (int i = 0; i < vars.size(); i++) {
                v.put(vars.get(i), m.group(i + 1));
            }
            return v;
        }
    }

    /** A route found for a request, with its path variables. */
    static final class Match {
        final Route route;
        final Map<String, String> vars;

        Match(Route route, Map<String, String> vars) {
            this.route = route;
            this.vars = vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Route get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    public Route post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    public Route put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    public Route delete(String pattern, Handler h) {
        return add("DELETE", pattern, h);
    }

    /** Adds a route; the pattern gets a leading "/" if it has none. Two areas may not claim one route. */
    public synchronized Route add(String method, String pattern, Handler h) {
        String p = pattern.startsWith("/") ? pattern : "/" + pattern;
        for (Route r : routes) {
            if (r.method.equals(method) && r.pattern.equals(p)) {
                throw new IllegalStateException("route registered twice: " + method + " " + p);
            }
        }
        Route route = new Route(method.toUpperCase(), p, h);
        routes.add(route);
        // Fewer variables first, so /schedule_visits/schedules.json beats /schedule_visits/{id}.json.
        routes.sort((a, b) -> Integer.compare(a.vars.size(), b.vars.size()));
        return route;
    }

    public synchronized List<Route> routes() {
        return new ArrayList<>(routes);
    }

    /** The route for this method and path; null if none. {@code pathKnown[0]} tells if another method has it. */
    synchronized Match find(String method, String path, boolean[] pathKnown) {
        for (Route r : routes) {
            Map<String, String> vars = r.match(path);
            if (vars != null) {
                if (r.method.equals(method)) {
                    return new Match(r, vars);
                }
                pathKnown[0] = true;
            }
        }
        return null;
    }
}
