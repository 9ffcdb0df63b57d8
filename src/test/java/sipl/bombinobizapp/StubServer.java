package sipl.bombinobizapp;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the service stand-in of stubs/service in its own process, once per test run, unless one
 * already listens on its port; it stops when the test JVM ends.
 */
public final class StubServer {

    public static final int PORT = Integer.getInteger("stub.port", 18085);
    private static Process process;

    private StubServer() {
    }

    public static synchronized void ensureRunning() throws Exception {
        if (process != null || isListening()) {
            return;
        }
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", classPath, "-Dstub.port=" + PORT,
                "sipl.bombinobizapp.stubservice.StubService")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/stub-service.log"))
                .start();
        final Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                started.destroy();
            }
        });
        // counted, not timed: Robolectric's clock stands still under test
        for (int tries = 0; !isListening(); tries++) {
            if (!process.isAlive() || tries > 600) {
                throw new IllegalStateException("service stand-in did not start; see target/stub-service.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean isListening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
