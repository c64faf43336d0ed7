/*
 * Holds up to three untyped values in primary, secondary and tertiary, with the final kind field
 * recording which constructor filled them: URI parts (5), an instance allocator and its class (6),
 * a clock and counter (4), two transforms (1), a database with adapter and factory (0), a registry
 * and device query (7), or two empty lists (2). Methods cast the slots back to the types they
 * expect, so buildUri needs the kind 5 layout and p() the kind 6 layout, and a slot of another
 * type fails the cast. toString treats only kind 1 specially.
 */
package app.support;

import androidx.appcompat.app.y0;

import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;
import app.text.TextUtil;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import timing.ClockSource;

import holder.ValueHolder;

import device.CastUtils;

import database.RoomDatabase;

import registry.ServiceRegistry;

import geometry.KeyNormalizer;
import geometry.Matrix;
import geometry.Transform;

import util.Preconditions;

import query.DeviceQuery;

public final class FlexibleHolder implements ValueHolder, com.google.gson.internal.m_2 {
    /**
     * Written once by each constructor, each with a different value; toString switches on it.
     */
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Fills the slots buildUri reads: base in primary, optional application ID in secondary,
     * optional namespaces in tertiary; nothing is checked until buildUri runs.
     */
    public FlexibleHolder(String base, String applicationId, Collection namespaces) {
        this.kind = 5;
        this.primary = base;
        this.secondary = applicationId;
        this.tertiary = namespaces;
    }

    /**
     * Builds base/ID/NAMESPACES//ALLOW_IPV6, writing an empty segment for a null part so the
     * positions stay fixed. Examples: base "b" with ID "ab12" and no namespaces gives
     * "b/AB12///ALLOW_IPV6"; no ID with namespaces ["x"] gives "b//x//ALLOW_IPV6"; both null gives
     * "b////ALLOW_IPV6".
     */
    public static String buildUri(FlexibleHolder holder) {
        StringBuilder sb = new StringBuilder((String) holder.primary);
        String applicationId = (String) holder.secondary;
        if (applicationId != null) {
            String upperCase = applicationId.toUpperCase(Locale.ROOT);
            // Upper-casing with Locale.ROOT comes first, so "ab12" passes as "AB12"; an empty ID
            // fails because the pattern needs at least one character.
            if (!upperCase.matches("[A-F0-9]+")) {
                throw new IllegalArgumentException("Invalid application ID: ".concat((String) holder.secondary));
            }
            sb.append("/");
            sb.append(upperCase);
        }
        Collection namespaces = (Collection) holder.tertiary;
        if (namespaces != null) {
            // A null collection leaves the namespace segment empty, but a non-null empty one is
            // rejected.
            if (namespaces.isEmpty()) {
                throw new IllegalArgumentException("Must specify at least one namespace");
            }
            // Without an ID this slash writes the empty ID segment, so namespaces land in the
            // third segment.
            if (((String) holder.secondary) == null) {
                sb.append("/");
            }
            sb.append("/");
            boolean first = true;
            for (String namespace : (Collection<String>) holder.tertiary) {
                CastUtils.validateNamespace(namespace);
                if (!first) {
                    sb.append(",");
                }
                // Only names the pattern rejects are escaped per character: letters, digits and _
                // - . : stay, anything else becomes % and four lowercase hex digits of its char
                // value, so "a b" becomes "a%0020b". Names are comma-joined with no leading comma.
                if (!CastUtils.namespacePattern.matcher(namespace).matches()) {
                    // Characters outside the allowed set are written as %xxxx.
                    StringBuilder escaped = new StringBuilder(namespace.length());
                    for (int i = 0; i < namespace.length(); i++) {
                        char charAt = namespace.charAt(i);
                        if ((charAt >= 'A' && charAt <= 'Z') || ((charAt >= 'a' && charAt <= 'z') || ((charAt >= '0' && charAt <= '9') || charAt == '_' || charAt == '-' || charAt == '.' || charAt == ':'))) {
                            escaped.append(charAt);
                        } else {
                            escaped.append(String.format("%%%04x", Integer.valueOf(charAt)));
                        }
                    }
                    namespace = escaped.toString();
                }
                sb.append(namespace);
                first = false;
            }
        }
        // With neither ID nor namespaces, this slash and the next stand for the two empty
        // segments.
        if (((String) holder.secondary) == null && ((Collection) holder.tertiary) == null) {
            sb.append("/");
        }
        if (((Collection) holder.tertiary) == null) {
            sb.append("/");
        }
        sb.append("//ALLOW_IPV6");
        return sb.toString();
    }

    @Override // com.google.gson.internal.m_2
    public final Object p() {
        try {
            return ((Preconditions) this.primary).newInstance((Class) this.secondary);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + ((Class) this.secondary) + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }

    @Override
    public final String toString() {
        // Kind 1 starts from "[ " and adds each of the nine entries of primary's values array with
        // a space, skipping the loop when primary is null; other kinds use Object.toString.
        switch (this.kind) {
            case 1:
                String str = "[ ";
                if (((Matrix) this.primary) != null) {
                    for (int i = 0; i < 9; i++) {
                        StringBuilder b = KeyNormalizer.newBuilder(str);
                        b.append(((Matrix) this.primary).values[i]);
                        b.append(" ");
                        str = b.toString();
                    }
                }
                return TextUtil.appendToBuilder(str, "] ").append((Matrix) this.primary).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 6 keeps the owner in tertiary and the target class in secondary. The first strategy
     * whose reflective setup throws no Exception becomes primary, for example when a class is
     * missing or setAccessible is refused, and the last fallback needs no reflection.
     */
    public FlexibleHolder(y0 owner, Class type) {
        this.kind = 6;
        this.tertiary = owner;
        this.secondary = type;
        Preconditions allocator;
        // Falls back from Unsafe to the ObjectStreamClass and ObjectInputStream hooks.
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new com.google.gson.internal.o_2(allocateInstance, unsafe);
        } catch (Exception e) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                // The ID is looked up for Object.class and kept in the allocator beside the
                // method.
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstance = ObjectStreamClass.class
                        .getDeclaredMethod("newInstance", Class.class, int.class);
                newInstance.setAccessible(true);
                allocator = new com.google.gson.internal.p_2(newInstance, constructorId);
            } catch (Exception e1) {
                try {
                    Method newInstance = ObjectInputStream.class
                            .getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new com.google.gson.internal.q_2(newInstance);
                } catch (Exception e2) {
                    allocator = new com.google.gson.internal.r_2();
                }
            }
        }
        this.primary = allocator;
    }

    /**
     * Kind 4 keeps the clock in tertiary. The counter starts at the masked value (0..65535) times
     * 10000, so between 0 and 655,350,000; a masked value of 3 gives 30000.
     */
    public FlexibleHolder(ClockSource clockSource) {
        this.kind = 4;
        this.tertiary = clockSource;
        // Request ids start from a random 16-bit value.
        this.secondary = new AtomicLong((CastUtils.random.nextLong() & 65535) * 10000);
    }

    public FlexibleHolder(Transform first, Transform second) {
        this.kind = 1;
        this.tertiary = first;
        this.secondary = second;
    }

    /**
     * Kind 0: the adapter and factory both receive this holder and the database, with codes 10 and
     * 1.
     */
    public FlexibleHolder(RoomDatabase roomDatabase) {
        this.kind = 0;
        this.primary = roomDatabase;
        this.secondary = new PostInsertionAdapter(this, roomDatabase, 10);
        this.tertiary = new ReadFactory(this, roomDatabase, 1);
    }

    public FlexibleHolder(ServiceRegistry registry, DeviceQuery deviceQuery) {
        this.kind = 7;
        this.secondary = null;
        this.primary = registry;
        this.tertiary = deviceQuery;
    }

    /**
     * Kind 2: both lists are immutable and empty; tertiary stays null.
     */
    public FlexibleHolder() {
        this.kind = 2;
        this.primary = Collections.emptyList();
        this.secondary = Collections.emptyList();
    }
}
