// The host's part, for the start and the tests: Robolectric hosts the app as a device would, with
// android-all's legacy org.apache.http classes left out (the app's httpclient serves them) and the
// server stand-in started once, outside the sandbox.
package com.talveto.talveto;

import com.talveto.stubs.SchoolServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            SchoolServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("com.talveto.stubs.")
                .build();
    }
}
