/*
 * Bundles three final untyped values whose roles depend on the constructor used, and each method
 * casts them back for its own role. One layout sends a name and value to a connected device.
 * Another reads image type and header data from a buffer with a parser list and array pool, or
 * decodes a bitmap. Others build an image loader bundle from three suppliers, or dispatch menu
 * items to a callback list. A method used on slots filled for another role fails its casts.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;

import app.cast.ConnectedDevice;
import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;

import decoder.ImageDecoder;

import buffer.ByteBufferStream;
import buffer.ByteBufferUtils;

import com.bumptech.glide.load.ImageHeaderParser;

import pool.ArrayPool;

import menu.MenuItemCallback;

import device.DeviceClient;
import device.DeviceService;

import tasks.ResultCallback;

import database.RoomDatabase;

import image.ImageHeaderSource;

import loader.ImageLoaderBundle;

import util.Preconditions;

import lifecycle.LifecycleHook;

import inject.ProviderSupplier;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaHolder implements ImageHeaderSource, LifecycleHook, com.google.android.gms.common.api.internal.s_2, com.google.gson.internal.m_2 {
    public final Object source;
    public final Object callbacks;
    public final Object cache;

    public MediaHolder(ConnectedDevice connectedDevice, String name, String value) {
        this.source = connectedDevice;
        this.callbacks = name;
        this.cache = value;
    }

    /**
     * Registered callbacks receive the item in order until one handles it. The result says whether
     * any callback handled it.
     */
    public final boolean dispatchMenuItem(MenuItem menuItem) {
        // The CopyOnWriteArrayList iterator walks a snapshot, so callbacks added or removed during
        // dispatch do not change this pass.
        Iterator it = ((CopyOnWriteArrayList) this.callbacks).iterator();
        while (it.hasNext()) {
            if (((MenuItemCallback) it.next()).onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void release() {
    }

    @Override // com.google.android.gms.common.api.internal.s_2
    public final void accept(Object client, Object result) {
        ConnectedDevice connectedDevice = (ConnectedDevice) this.source;
        String name = (String) this.callbacks;
        String value = (String) this.cache;
        DeviceClient deviceClient = (DeviceClient) client;
        ResultCallback resultCallback = (ResultCallback) result;
        HashMap hashMap = connectedDevice.pendingCallbacks;
        long incrementAndGet = connectedDevice.requestCounter.incrementAndGet();
        Preconditions.checkState(connectedDevice.isConnected(), "Not connected to device");
        try {
            hashMap.put(Long.valueOf(incrementAndGet), resultCallback);
            DeviceService deviceService = (DeviceService) deviceClient.getService();
            Parcel parcel = deviceService.zza();
            parcel.writeString(name);
            parcel.writeString(value);
            parcel.writeLong(incrementAndGet);
            deviceService.zzd(9, parcel);
        } catch (RemoteException e) {
            hashMap.remove(Long.valueOf(incrementAndGet));
            resultCallback.setException(e);
        }
    }

    @Override
    public final int getHeaderValue() throws IOException {
        List list = (List) this.callbacks;
        ByteBuffer buffer = ByteBufferUtils.rewind((ByteBuffer) this.source);
        ArrayPool arrayPool = (ArrayPool) this.cache;
        // A null buffer yields -1; otherwise the parsers in callbacks read through a
        // ByteBufferParser over the buffer and the array pool.
        if (buffer == null) {
            return -1;
        }
        return ObjectUtils.parseHeaderValue(list, new ByteBufferParser(4, buffer, arrayPool));
    }

    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options options) {
        ByteBuffer buffer = ByteBufferUtils.rewind((ByteBuffer) this.source);
        // BitmapFactory decodes from a stream wrapped around the buffer, using the caller's
        // options.
        return BitmapFactory.decodeStream(new ByteBufferStream(buffer), null, options);
    }

    @Override
    public final Object get() {
        // Each call resolves all three suppliers again and builds a new bundle.
        Context context = (Context) ((ProviderSupplier) this.source).get();
        ImageDecoder decoder = (ImageDecoder) ((ProviderSupplier) this.callbacks).get();
        ImageDecoder decoder2 = (ImageDecoder) ((ProviderSupplier) this.cache).get();
        return new ImageLoaderBundle(context, decoder, decoder2);
    }

    @Override
    public final ImageHeaderParser.ImageType getImageType() throws IOException {
        return ObjectUtils.parseImageType((List) this.callbacks, ByteBufferUtils.rewind((ByteBuffer) this.source));
    }

    @Override // com.google.gson.internal.m_2
    public final Object p() {
        android.support.v4.media.a_2.C(this.source);
        throw null;
    }

    public MediaHolder(Object source, Object callbacks, Object cache) {
        this.source = source;
        this.callbacks = callbacks;
        this.cache = cache;
    }

    /**
     * Sets the slots dispatchMenuItem reads: an empty callback list, plus a HashMap and the
     * runnable.
     */
    public MediaHolder(Runnable runnable) {
        this.callbacks = new CopyOnWriteArrayList();
        this.cache = new HashMap();
        this.source = runnable;
    }

    public MediaHolder(RoomDatabase roomDatabase) {
        this.source = roomDatabase;
        // The adapter and factory receive this holder and the same database, with codes 12 and 3.
        this.callbacks = new PostInsertionAdapter(this, roomDatabase, 12);
        this.cache = new ReadFactory(this, roomDatabase, 3);
    }
}
