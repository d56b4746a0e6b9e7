package ch.elrazo.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that loads org.apache.http.* from httpclient/httpcore on the class path
 * instead of the 15 stub classes inside android-all (which break https schemes and newer
 * HttpConnectionParams methods), and loads the stub backend once for all tests. Use it for every
 * test so that only one sandbox is built.
 */
public class ElrazoTestRunner extends RobolectricTestRunner {
    public ElrazoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // one stub backend for all sandboxes
                .doNotAcquirePackage("ch.elrazo.backend.")
                .build();
    }
}
