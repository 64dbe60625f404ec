package stubdevice;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stands in for the test device's HTTP stack where it reads a URL: Android's percent-encodes the spaces that a URL's
 * text leaves raw, while the JDK's, which the tests run on, sends them as they are, and a server then reads the request
 * line only up to the first one. Every http(s) connection of the test JVM goes through it; surefire installs it when
 * the tests start (listener in pom.xml). The connection itself is the JDK's.
 */
public class UrlEncoding extends RunListener implements URLStreamHandlerFactory {
    private URL plainHttp;
    private URL plainHttps;

    @Override
    public void testRunStarted(Description description) throws Exception {
        plainHttp = new URL("http://localhost/");
        plainHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(this);
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // A URL made on the JDK's own handler of the protocol, before this factory, lends that handler to the encoded URL.
        URL plain = "http".equals(protocol) ? plainHttp : "https".equals(protocol) ? plainHttps : null;
        return plain == null ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(plain, url.toString().replace(" ", "%20")).openConnection();
            }

            @Override
            protected int getDefaultPort() {
                return plain.getDefaultPort();
            }
        };
    }
}
