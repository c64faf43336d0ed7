/*
 * Creates threads whose names follow one of three schemes, chosen by which constructor was used.
 * The constructor stores a kind code plus an untyped delegate and name source, and newThread casts
 * them according to that kind. Kind 2 uses the default factory, wraps each runnable and gives
 * every thread the same fixed name. Kind 1 uses the default factory and numbers threads with a
 * counter that starts at 1. Kind 0 makes plain Thread objects numbered from 0.
 */
package l;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import task.WrappedRunnable;

public final class NamedThreadFactory
implements ThreadFactory {
    /**
     * Set only by the constructors: 0 for the handler-holder one, 1 for the no-argument one, 2 for
     * the named one.
     */
    public final int kind;
    public final Object delegate;
    /**
     * An AtomicInteger counter for kinds 0 and 1 and a String for kind 2, so each cast in
     * newThread is valid only for its own kind.
     */
    public final Serializable nameSource;

    public NamedThreadFactory() {
        this.kind = 1;
        this.delegate = Executors.defaultThreadFactory();
        this.nameSource = new AtomicInteger(1);
    }

    public NamedThreadFactory(String name) {
        this.kind = 2;
        this.delegate = Executors.defaultThreadFactory();
        this.nameSource = name;
    }

    public NamedThreadFactory(MainHandlerHolder handlerHolder) {
        this.kind = 0;
        this.delegate = handlerHolder;
        this.nameSource = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int n = this.kind;
        switch (n) {
            // Handles kind 2, the only kind whose nameSource is a String, so all of its threads
            // share one name.
            default: {
                ThreadFactory threadFactory = (ThreadFactory) this.delegate;
                Thread thread = threadFactory.newThread(new WrappedRunnable(runnable, 0));
                thread.setName((String) this.nameSource);
                return thread;
            }
            case 1: {
                ThreadFactory threadFactory = (ThreadFactory) this.delegate;
                Thread thread = threadFactory.newThread(runnable);
                // getAndIncrement gives each thread its own number even under concurrent calls, so
                // the first is named PlayBillingLibrary-1 and the next PlayBillingLibrary-2.
                int threadNumber = ((AtomicInteger) this.nameSource).getAndIncrement();
                StringBuilder stringBuilder = new StringBuilder(30);
                stringBuilder.append("PlayBillingLibrary-");
                stringBuilder.append(threadNumber);
                String string = stringBuilder.toString();
                thread.setName(string);
                return thread;
            }
            case 0: {
                // This kind builds the Thread directly and does not go through delegate.
                Thread thread = new Thread(runnable);
                int threadNumber = ((AtomicInteger) this.nameSource).getAndIncrement();
                String string = "arch_disk_io_";
                // Eleven extra characters fit any int with its sign, so 13 + 11 = 24, and the
                // first name is arch_disk_io_0.
                StringBuilder stringBuilder = new StringBuilder(string.length() + 11);
                stringBuilder.append(string);
                stringBuilder.append(threadNumber);
                String string2 = stringBuilder.toString();
                thread.setName(string2);
                return thread;
            }
        }
    }
}
