package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The lists load through cursor loaders on background threads: run the main looper until done. */
final class LoaderWait {
    private LoaderWait() {
    }

    static void until(BooleanSupplier done) {
        // Returns without failing after 500 rounds of idle plus a 10 ms sleep, about 5 s, so
        // callers must assert the outcome themselves.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
