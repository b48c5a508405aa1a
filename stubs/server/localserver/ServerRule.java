package localserver;

import org.junit.rules.ExternalResource;

/**
 * Runs a LocalServer around a test class and points the app at it. Used as a @ClassRule, it starts before Robolectric
 * creates the application and stops after the class's last test.
 */
public class ServerRule extends ExternalResource {
    private LocalServer server;

    @Override
    protected void before() {
        server = LocalServer.start();
        server.pointAppAt();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public String url() {
        return server.url();
    }
}
