package runner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against one stand-in server for the whole JVM, started before any
 * Application is created, so that EasyCourier and the Google web API callers read its address.
 * Its package, the server and Gson stay outside the sandbox, so every test sees the same server.
 */
public class AppRunner extends RobolectricTestRunner {
    /**
     * Created once per JVM, when the runner class loads, before any test runs.
     */
    public static final StandInServer SERVER = startServer();

    private static StandInServer startServer() {
        // As on a device: Retrofit then posts its answers to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Port 0 lets the system choose a free port, which url() reports.
            StandInServer server = StandInServer.start(0, Paths.get("stubs/server/world.json"));
            System.setProperty("api.url", server.url());
            System.setProperty("maps.url", server.url());
            return server;
        } catch (IOException e) {
            // A start failure breaks class initialisation, so every test using this runner fails.
            throw new UncheckedIOException(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // These packages are loaded once outside the sandboxes, so the static server and Gson
        // types are shared.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin").doNotAcquirePackage("runner")
                .doNotAcquirePackage("com.google.gson").build();
    }
}
