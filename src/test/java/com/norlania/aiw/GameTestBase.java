package com.norlania.aiw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlania.engine.EngineRecord;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Launches MainActivity and plays the native engine's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EngineRecord.clear();
    }

    /** Runs the call as the engine does, on a thread of its own; then the main looper runs. */
    protected static void fromEngine(final Runnable call) throws Throwable {
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread engine = new Thread(new Runnable() {
            public void run() {
                try {
                    call.run();
                } catch (Throwable t) {
                    failure.set(t);
                }
            }
        });
        engine.start();
        engine.join();
        if (failure.get() != null) throw failure.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the native engine since launch, as "name(arg,arg)". */
    protected static List<String> nativeCalls() {
        return EngineRecord.calls();
    }
}
