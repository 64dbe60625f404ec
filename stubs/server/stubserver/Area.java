// Stand-in for the app's backend server (test code): one area of the app's endpoints.
package stubserver;

/**
 * One part of the backend (start, auth, houses, visits, tickets ...), in a file of its own named
 * {@code stubserver.<Name>Area}, with a public no-argument constructor. The server finds every such
 * class in this package by itself and calls {@link #register} once at start, so areas add routes
 * without editing shared files. Handlers read {@link State} on each request (never keep a section
 * fetched in register: {@link State#reset} replaces the data).
 */
public interface Area {
    void register(Router r, State s);
}
