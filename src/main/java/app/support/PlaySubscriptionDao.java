package app.support;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.core2.CounterHolder;
import app.core2.PostInsertionAdapter;

import app.support.c_2;
import app.support.k_2;

import r1.g0_2;
import r1.j0_2;
import r1.l0_2;

/**
 * The five Object slots mean different things per constructor. The database constructor stores the
 * database and its statement helpers, the five-argument one stores transport settings, and the
 * Context one stores lists.
 */
public final class PlaySubscriptionDao implements p4.e_2 {
    public Object first;
    public Object second;
    public Object third;
    public Object fifth;
    public Object fourth;

    /**
     * third, fourth and fifth each wrap the same database, with variants 0, 1 and 2.
     * runInTransaction uses only third.
     */
    public PlaySubscriptionDao(final g0_2 roomDatabase) {
        this.first = roomDatabase;
        this.second = new PostInsertionAdapter(this, roomDatabase, 15);
        this.third = new DaoProvider(roomDatabase, 0);
        this.fourth = new DaoProvider(roomDatabase, 1);
        this.fifth = new DaoProvider(roomDatabase, 2);
    }

    public final l0_2 observeAll() {
        // The table array names the one table the query reads. Keep it in step if the SELECT
        // changes.
        return ((g0_2) this.first).e.b(new String[]{"play_subscriptions"}, false, new SubscriptionQueryTask(this, j0_2.h(0, "SELECT * FROM play_subscriptions"), 0));
    }

    /**
     * c() is taken before the transaction opens and handed back to p() in the finally block, after
     * f(), so it is returned even when H throws.
     */
    public final void runInTransaction() {
        ((g0_2) this.first).b();
        v1.g_2 c = ((k.d_2) this.third).c();
        ((g0_2) this.first).c();
        try {
            // r() is reached only when H returns normally. f() in the finally block runs either
            // way.
            c.H();
            ((g0_2) this.first).r();
        } finally {
            ((g0_2) this.first).f();
            ((k.d_2) this.third).p(c);
        }
    }

    // Builds the send request from this transport's settings, then schedules the event.
    public final void c(p4.a_2 event) {
        CounterHolder counterHolder = new CounterHolder(2);
        s4.p_2 transportInternal = (s4.p_2) this.fifth;
        // In the request, third holds the event and fifth holds the encoding. This differs from
        // the constructor order, where third is the encoding.
        PlaySubscriptionDao request = new PlaySubscriptionDao();
        s4.i_2 transportContext = (s4.i_2) this.first;
        // Each required setting is checked before anything is scheduled. A missing one throws
        // NullPointerException naming it, and nothing is sent.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        request.first = transportContext;
        request.third = event;
        String transportName = (String) this.second;
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        request.second = transportName;
        p4.d_2 transformer = (p4.d_2) this.fourth;
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        request.fourth = transformer;
        p4.b_2 encoding = (p4.b_2) this.third;
        if (encoding == null) {
            throw new NullPointerException("Null encoding");
        }
        request.fifth = encoding;
        String str = "";
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        s4.i_2 requestContext = (s4.i_2) request.first;
        String requestName = (String) request.second;
        p4.a_2 requestEvent = (p4.a_2) request.third;
        p4.d_2 requestTransformer = (p4.d_2) request.fourth;
        p4.b_2 requestEncoding = (p4.b_2) request.fifth;
        s4.q_2 runtime = (s4.q_2) transportInternal;
        // The event's priority replaces the one in the transport context. The other context values
        // are copied as they are.
        p4.c_2 priority = requestEvent.c;
        k_2 contextBuilder = s4.i_2.a();
        contextBuilder.d(requestContext.a);
        contextBuilder.f(priority);
        contextBuilder.c = requestContext.b;
        s4.i_2 prioritizedContext = contextBuilder.a();
        c_2 eventBuilder = new c_2(3);
        eventBuilder.f = new HashMap<>();
        // Values from runtime.a and runtime.b are stamped on the event while it is built, not when
        // the task runs.
        eventBuilder.d = ((a5.b_2) runtime.a).a();
        eventBuilder.e = ((a5.b_2) runtime.b).a();
        eventBuilder.n(requestName);
        // The transformer turns the event payload into bytes here, on the caller's thread. If it
        // throws, nothing is scheduled.
        eventBuilder.l(new s4.l_2(requestEncoding, (byte[]) requestTransformer.apply(requestEvent.b)));
        eventBuilder.b = requestEvent.a;
        s4.h_2 build = eventBuilder.c();
        w4.c_2 scheduler = (w4.c_2) runtime.c;
        w4.a_2 task = new w4.a_2(0, scheduler, prioritizedContext, counterHolder, build);
        // The task runs on the scheduler's executor, so c returns before the event is handled.
        scheduler.b.execute(task);
    }

    public PlaySubscriptionDao() {
    }

    public PlaySubscriptionDao(Object transportContext, Object transportName, Object encoding, Object transformer, Object transportInternal) {
        this.first = transportContext;
        this.second = transportName;
        this.third = encoding;
        this.fourth = transformer;
        this.fifth = transportInternal;
    }

    /**
     * The context goes in fifth and the given list in fourth. first, second and third start as new
     * empty lists.
     */
    public PlaySubscriptionDao(Context context, ArrayList arrayList) {
        this.first = new ArrayList();
        this.second = new ArrayList();
        this.third = new ArrayList();
        this.fifth = context;
        this.fourth = arrayList;
    }
}
