package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import o7.k_2;

import p7.a_2;

public final class ThreadLocalRandomSource extends a_2 {
    @Override
    public Random c() {
        // This is the calling thread's generator, so it must not be handed to other threads.
        Random random  = ThreadLocalRandom.current();
        k_2.e(random, "current()");
        return random;
    }
}
